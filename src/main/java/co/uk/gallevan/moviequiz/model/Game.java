/*
 * Mutable state of one game in progress: the score, whether the game is completed, whether the
 * last answer was quick, the difficulty level, a maze position and counts for the easy and unblock
 * lifelines. The increment methods add to the current value with no bounds check, so a negative
 * amount lowers it. Rank.newRanksAchieved reads the score from here to decide which ranks were
 * reached.
 */
package co.uk.gallevan.moviequiz.model;

import co.uk.gallevan.moviequiz.maze.Pos;

public class Game {
    /**
     * The score starts at 0 and completed starts false; the lifeline counts start at zero, and
     * level and pos stay null until they are set.
     */
    private int score = 0;
    private boolean completed = false;
    private boolean lastAnswerMadeQuick;
    private GameDifficultyLevel level;
    private Pos pos;
    private int lifelineEasyCount;    
    private int lifelineUnblockCount;
    
    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }       

    public GameDifficultyLevel getLevel() {
        return level;
    }

    public void setLevel(GameDifficultyLevel level) {
        this.level = level;
    }

    public Pos getPos() {
        return pos;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    public int getLifelineEasyCount() {
        return lifelineEasyCount;
    }

    public void setLifelineEasyCount(int lifelineEasyCount) {
        this.lifelineEasyCount = lifelineEasyCount;
    }
    
    public void incrementLifelineEasyCount(int amount){
        this.lifelineEasyCount += amount;
    }

    public int getLifelineUnblockCount() {
        return lifelineUnblockCount;
    }

    public void setLifelineUnblockCount(int lifelineUnblockCount) {
        this.lifelineUnblockCount = lifelineUnblockCount;
    }
    
    public void incrementLifelineUnblockCount(int amount){
        this.lifelineUnblockCount += amount;
    }

    public boolean isLastAnswerMadeQuick() {
        return lastAnswerMadeQuick;
    }

    public void setLastAnswerMadeQuick(boolean lastAnswerMadeQuick) {
        this.lastAnswerMadeQuick = lastAnswerMadeQuick;
    }
    
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
    
    public void incrementScore(int amount) {
        this.score += amount;
    }
}
