/*
 * Turns one film's quiz data into a list of quiz questions. generateQuestions walks every
 * QuestionType and passes each one, with a single shared output list, to generateQuestion.
 * generateQuestion picks the branch for that type and appends zero or more Question objects built
 * from the film, its cast, actor or character records and image links. Each question is added only
 * if it passes isValid; otherwise it is logged and dropped. Questions about one film are tied
 * together by the key from generateFilmKey, and director questions are kept only when the director
 * matches a built-in list of names.
 */
package co.uk.gallevan.moviequiz.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.Actor;
import co.uk.gallevan.moviequiz.model.AnswerMatch;
import co.uk.gallevan.moviequiz.model.CastMember;
import co.uk.gallevan.moviequiz.model.Film;
import co.uk.gallevan.moviequiz.model.FilmCharacter;
import co.uk.gallevan.moviequiz.model.FilmQuestionBase;
import co.uk.gallevan.moviequiz.model.GameDifficultyLevel;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.model.QuestionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionBuilder implements Constants{

    /**
     * Shared by every call. Questions that fail isValid are reported through error, and skipped
     * directors through debug.
     */
    private static final Logger log = new NoUrlLogger(QuestionBuilder.class);

    /**
     * Static and filled once when the class loads, then read on every call. It is used only as the
     * candidate names for AnswerMatch in the director branch. A director with no close enough
     * match here gets no question.
     */
    private static List<String> famousDirectors = new ArrayList<String>();
    static{
        famousDirectors.add("Woody Allen");
        famousDirectors.add("Michael Mann");
        famousDirectors.add("Robert Altman");
        famousDirectors.add("Mike Nichols");
        famousDirectors.add("Tim Burton");
        famousDirectors.add("Roman Polanski");
        famousDirectors.add("James Cameron");
        famousDirectors.add("Martin Scorsese");
        famousDirectors.add("Frank Capra");
        famousDirectors.add("Ridley Scott");
        famousDirectors.add("Coen Brothers");
        famousDirectors.add("Night Shyamalan");
        famousDirectors.add("George Cukor");
        famousDirectors.add("Steven Soderbergh");
        famousDirectors.add("Michael Curtiz");
        famousDirectors.add("Stephen Speilberg");
        famousDirectors.add("Cecil B. Demille");
        famousDirectors.add("George Stevens");
        famousDirectors.add("Clint Eastwood");
        famousDirectors.add("Oliver Stone");
        famousDirectors.add("John Ford");
        famousDirectors.add("Quentin Tarantino");
        famousDirectors.add("Alfred Hitchcock");
        famousDirectors.add("Peter Weir");
        famousDirectors.add("Ron Howard");
        famousDirectors.add("Orson Welles");
        famousDirectors.add("John Huston");
        famousDirectors.add("Billy Wilder");
        famousDirectors.add("Elia Kazan");
        famousDirectors.add("Robert Wise");
        famousDirectors.add("Stanley Kubrick");
        famousDirectors.add("John Woo");
        famousDirectors.add("David Lean");
        famousDirectors.add("William Wyler");
        famousDirectors.add("Spike Lee");
        famousDirectors.add("Robert Zemeckis");
        famousDirectors.add("George Lucas");
        famousDirectors.add("Fred Zinneman");
        famousDirectors.add("Sidney Lumet");
        famousDirectors.add("Stanley Kubrick");
        famousDirectors.add("Clint Eastwood");
        famousDirectors.add("Billy Wilder");
        famousDirectors.add("Quentin Tarantino");
        famousDirectors.add("Charles Chaplin");
        famousDirectors.add("Akira Kurosawa");
        famousDirectors.add("Steven Spielberg");
        famousDirectors.add("James Cameron");
        famousDirectors.add("Frank Capra");
        famousDirectors.add("Francis Ford Coppola");
        famousDirectors.add("Sergio Leone");
        famousDirectors.add("Christopher Nolan");
        famousDirectors.add("Martin Scorsese");
        famousDirectors.add("Lee Unkrich");
        famousDirectors.add("Joel Coen");
        famousDirectors.add("Federico Fellini");
        famousDirectors.add("David Fincher");
        famousDirectors.add("John Huston");
        famousDirectors.add("Peter Jackson");
        famousDirectors.add("David Lean");
        famousDirectors.add("Hayao Miyazaki");
        famousDirectors.add("Roman Polanski");
        famousDirectors.add("Ridley Scott");
        famousDirectors.add("Woody Allen");
        famousDirectors.add("Paul Thomas Anderson");
        famousDirectors.add("Darren Aronofsky");
        famousDirectors.add("Ingmar Bergman");
        famousDirectors.add("Brad Bird");
        famousDirectors.add("Danny Boyle");
        famousDirectors.add("Tim Burton");
        famousDirectors.add("Michael Curtiz");
        famousDirectors.add("Frank Darabont");
        famousDirectors.add("Victor Fleming");
        famousDirectors.add("Milos Forman");
        famousDirectors.add("Terry Gilliam");
        famousDirectors.add("Howard Hawks");
        famousDirectors.add("Terry Jones");
        famousDirectors.add("Elia Kazan");
        famousDirectors.add("Buster Keaton");
        famousDirectors.add("Fritz Lang");
        famousDirectors.add("Sidney Lumet");
        famousDirectors.add("David Lynch");
        famousDirectors.add("Joseph L. Mankiewicz");
        famousDirectors.add("Mike Nichols");
        famousDirectors.add("Rob Reiner");
        famousDirectors.add("Guy Ritchie");
        famousDirectors.add("William Wyler");
        famousDirectors.add("Robert Zemeckis");
    }
    
    /**
     * The result follows the declaration order of QuestionType.values(), and within one type the
     * order of the cast, image links, actors or characters. A type that matches no branch below
     * adds nothing, so the list can be empty.
     */
    public static List<Question> generateQuestions(FilmQuestionBase filmQBase, Context context){
        List<Question> questions = new ArrayList<Question>();
        QuestionType[] allTypes = QuestionType.values();
        for(QuestionType type : allTypes){
            // Each call appends to the same list instead of returning its own list, so earlier
            // types' questions stay in place.
            generateQuestion(filmQBase, type, context, questions);
        }
        return questions;
    }
    
    /**
     * Every film field is read up front, even when the chosen branch does not use it. The
     * difficulty preference is read again for each type, so a single generateQuestions call reads
     * it once per QuestionType value.
     */
    private static void generateQuestion(FilmQuestionBase filmQBase, QuestionType type, Context context, List<Question> questions){
        Film film = filmQBase.getFilm();
        String filmYear = film.getYear();
        String filmName = film.getName();
        List<CastMember> cast = film.getCast();
        String tagline = film.getTagline();
        String plot = film.getPlot();
        String directorName = film.getDirectorName();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to NORMAL when the key is absent. A stored string that is not the exact name
        // of a constant makes valueOf throw IllegalArgumentException, which stops the whole
        // generateQuestions call.
        GameDifficultyLevel level = GameDifficultyLevel.valueOf(prefs.getString(
                "PREF_PREV_GAME_LEVEL", GameDifficultyLevel.NORMAL.name()));
        
        // Uses at most the first two cast members. For example, a cast of five gives two
        // questions, a cast of one gives one, and an empty cast gives none.
        if(type.equals(QuestionType.NAME_ACTOR_FROM_CHARACTER_AND_FILM_AND_YEAR)){
            for(int i=0; i<cast.size() && i<2; i++){
                CastMember castMember = cast.get(i);
                Question question = new Question();
                question.setType(type);
                String characterName = castMember.getCharacterName();
                String actorName = castMember.getActorName();
                question.setPersonKey(actorName);
                // The key joins name and year, for example "Heat" and "1995" give "Heat|1995", so
                // every question from the same film shares it.
                question.setFilmKey(generateFilmKey(filmName,filmYear));
                // The argument order (character, year, film name) must match the placeholders in
                // the type's string resource; reordering here changes the sentence the player
                // sees.
                String questionText = context.getString(type.getStringId(), characterName,
                        filmYear, filmName);
                question.setText(questionText);
                question.setAnswer(actorName);
                // Rejected questions are only logged; the loop still goes on to the next cast
                // member.
                if(question.isValid()){
                    questions.add(question);
                } else {
                    log.error("Invalid question for film: " + filmName + " - " + question);
                }
                
            }
        } else if(type.equals(QuestionType.NAME_CHARACTER_FROM_FILM_AND_YEAR_AND_ACTOR)){
            // The difficulty level sets how many leading cast members are asked about. With a cast
            // of three, HARD or HARDEST gives i = 0 and 1, so two questions; any other level gives
            // one.
            int oneOrTwo = 1;
            if(level.equals(GameDifficultyLevel.HARD) || level.equals(GameDifficultyLevel.HARDEST)) oneOrTwo = 2;
            for(int i=0; cast.size() > i && i < oneOrTwo; i++){
                CastMember castMember = cast.get(i);
                Question question = new Question();
                question.setType(type);
                String characterName = castMember.getCharacterName();
                String actorName = castMember.getActorName();
                question.setPersonKey(actorName);
                
                question.setFilmKey(generateFilmKey(filmName,filmYear));
                // Same cast data as the branch above with the roles swapped: the actor's name is
                // shown and the character name is the answer.
                String questionText = context.getString(type.getStringId(), actorName,
                        filmYear, filmName);
                question.setText(questionText);
                question.setAnswer(characterName);
                if(question.isValid()){
                    questions.add(question);
                } else {
                    log.error("Invalid question for film: " + filmName + " - " + question);
                }
                
            }
            
        } else if(type.equals(QuestionType.NAME_FILM_FROM_CHARACTER_AND_ACTOR_AND_YEAR) && !cast.isEmpty()){
            // The person key is the first billed actor, so this film-name question is also linked
            // to that actor.
            Question question = new Question();
            question.setType(type);
            // Unlike the looped types, this needs at least one cast member for get(0); an empty
            // cast yields no question of this type.
            CastMember castMember = cast.get(0);
            String characterName = cast.get(0).getCharacterName();
            String actorName = castMember.getActorName();
            question.setFilmKey(generateFilmKey(filmName,filmYear));
            question.setPersonKey(actorName);
            // Format arguments here are year, actor, character; the answer is the film name.
            String questionText = context.getString(type.getStringId(), filmYear, actorName,
                    characterName);
            question.setText(questionText);
            question.setAnswer(filmName);
            if(question.isValid()){
                questions.add(question);
            } else {
                log.error("Invalid question for film: " + filmName + " - " + question);
            }
            
        } else if(type.equals(QuestionType.NAME_FILM_FROM_TAGLINE_AND_ACTOR_AND_YEAR) && !cast.isEmpty()){
            // Unlike the character branch, no person key is set, so only the film key links this
            // question.
            Question question = new Question();
            question.setFilmKey(generateFilmKey(filmName,filmYear));
            question.setType(type);
            // Needs a non-empty cast for get(0).
            CastMember castMember = cast.get(0);
            String actorName = castMember.getActorName();
            // The tagline goes in as given, whatever its content; only the year and first actor
            // are added as hints.
            String questionText = context.getString(type.getStringId(),
                    filmYear, actorName, tagline);
            question.setText(questionText);
            question.setAnswer(filmName);
            if(question.isValid()){
                questions.add(question);
            } else {
                log.error("Invalid question for film: " + filmName + " - " + question);
            }

        } else if(type.equals(QuestionType.NAME_FILM_FROM_PLOT_AND_ACTOR_AND_YEAR) && !cast.isEmpty()){
            // Works like the tagline branch, with the plot text as the third format argument.
            Question question = new Question();
            question.setFilmKey(generateFilmKey(filmName,filmYear));
            question.setType(type);
            // Needs a non-empty cast for get(0).
            CastMember castMember = cast.get(0);
            String actorName = castMember.getActorName();
            String questionText = context.getString(type.getStringId(),
                    filmYear, actorName, plot);
            question.setText(questionText);
            question.setAnswer(filmName);
            if(question.isValid()){
                questions.add(question);
            } else {
                log.error("Invalid question for film: " + filmName + " - " + question);
            }


        } else if(type.equals(QuestionType.NAME_DIRECTOR_FROM_FILM_AND_YEAR)){
            // The director's name is both the person key and the answer.
            Question question = new Question();
            question.setFilmKey(generateFilmKey(filmName,filmYear));
            question.setPersonKey(directorName);
            question.setType(type);
            String questionText = context.getString(type.getStringId(),
                    filmYear, filmName);
            question.setText(questionText);
            question.setAnswer(directorName);
            // The director is matched as the single expected answer against every famous name, and
            // only the first entry of the ordered result is checked.
            final List<AnswerMatch> answerMatches = AnswerMatch.getOrderedAnswerMatches(
                    famousDirectors,Arrays.asList(directorName));
            // The question is kept only when that first match is close enough to count as correct.
            // Otherwise the director is skipped with a debug message and no error is logged.
            if(answerMatches.get(0).isCloseEnoughForCorrect()){
                if(question.isValid()){
                    questions.add(question);
                } else {
                    log.error("Invalid question for film: " + filmName + " - " + question);
                }
            } else {
                log.debug("Ignoring director: " + directorName + " because he is not in list of famous directors.");
            }

        } else if(type.equals(QuestionType.NAME_FILM_FROM_DIRECTOR_AND_ACTOR_AND_AND_ACTOR_YEAR) && cast.size() > 1){
            // No person key is set, even though two actors are shown.
            Question question = new Question();
            question.setFilmKey(generateFilmKey(filmName,filmYear));
            question.setType(type);
            // Needs at least two cast members for get(0) and get(1); a shorter cast yields no
            // question of this type.
            CastMember castMember1 = cast.get(0);
            String actorName1 = castMember1.getActorName();
            CastMember castMember2 = cast.get(1);
            String actorName2 = castMember2.getActorName();
            // Only the year and the first two actor names are passed to the format; directorName
            // is not an argument here.
            String questionText = context.getString(type.getStringId(),
                    filmYear, actorName1, actorName2);
            question.setText(questionText);
            question.setAnswer(filmName);
            if(question.isValid()){
                questions.add(question);
            } else {
                log.error("Invalid question for film: " + filmName + " - " + question);
            }
            

        } else if(type.equals(QuestionType.NAME_FILM_FROM_FILM_IMAGE_AND_YEAR)){
            // One question per image link, capped at eight. With ten links, i runs 0 to 7, giving
            // eight questions that differ only in imageLocation and share the same film key, text
            // and answer.
            List<String> imageLinks = film.getImageLinks();
            for(int i=0; imageLinks.size() > i && i < 8; i++){
                Question question = new Question();
                question.setFilmKey(generateFilmKey(filmName, filmYear));
                question.setType(type);
                // The text carries only the year; the image itself is the main clue.
                String questionText = context.getString(type.getStringId(), filmYear);
                question.setText(questionText);
                question.setAnswer(filmName);
                question.setImageLocation(imageLinks.get(i));
                if(question.isValid()){
                    questions.add(question);
                } else {
                    log.error("Invalid question for film: " + filmName + " - " + question);
                }
                
            }

        } else if(type.equals(QuestionType.NAME_ACTOR_FROM_ACTOR_IMAGE)){
            // Takes actors from the question base rather than the film's cast list, and at most
            // the first two.
            List<Actor> actors = filmQBase.getActors();
            for(int i=0; actors.size() > i && i < 2; i++){
                Actor actor = actors.get(i);
                Question question = new Question();
                question.setType(type);
                String actorName = actor.getName();

                // The person key is set before the image check, but a question without an image is
                // never added, so the key only matters for kept questions.
                question.setPersonKey(actorName);
                String imageLink = actor.getImageLink();
                // An actor with no image link is skipped without any log entry, so fewer than two
                // questions can come out even when two actors exist.
                if(imageLink != null){
                    // The year of birth is the only hint in the text; no film key is set, so this
                    // question is linked to the actor alone.
                    String questionText = context.getString(type.getStringId(), actor.getYearOfBirth());
                    question.setText(questionText);
                    question.setAnswer(actorName);
                    question.setImageLocation(imageLink);
                    if(question.isValid()){
                        questions.add(question);
                    } else {
                        log.error("Invalid question for film: " + filmName + " - " + question);
                    }
                    
                }
            }
            
        } else if(type.equals(QuestionType.NAME_CHARACTER_FROM_CHARACTER_IMAGE_AND_FILM_AND_YEAR)){
            // Uses at most the first two characters. Each needs an image link, and one without is
            // skipped silently.
            List<FilmCharacter> characters = filmQBase.getCharacters();
            for(int i=0; characters.size() > i && i < 2; i++){
                FilmCharacter character = characters.get(i);
                Question question = new Question();
                question.setFilmKey(generateFilmKey(filmName, filmYear));
                question.setType(type);
                String imageLink = character.getImageLink();
                if(imageLink != null){
                    String questionText = context.getString(type.getStringId(),
                            filmYear, filmName);
                    question.setText(questionText);
                    // The character's own name from the character record is the answer, not the
                    // cast list's character name; no person key is set.
                    question.setAnswer(character.getName());
                    question.setImageLocation(imageLink);
                    if(question.isValid()){
                        questions.add(question);
                    } else {
                        log.error("Invalid question for film: " + filmName + " - " + question);
                    }
                }
            }
            
        } 
        
        
    }

    /**
     * Plain concatenation with "|" between the parts, so a null name or year appears as the text
     * null. For example, "Heat" and "1995" give "Heat|1995". Every film-bound branch above calls
     * this, so questions from one film share a key.
     */
    public static String generateFilmKey(String filmName, String filmYear){
        return filmName + "|" + filmYear;
    }
    
}
