/*
 * Holds two fixed pools of default answers, one of film titles and one of person names, built once
 * by a static initializer when the class is first loaded. Both lists are public, static and
 * mutable, so every caller shares and can change the same instances. After filling each list, the
 * initializer checks that it holds at least 50 entries and throws otherwise. The JVM reports that
 * as an ExceptionInInitializerError on first use of the class, and the class stays unusable
 * afterwards.
 */
package co.uk.gallevan.moviequiz.util;

import co.uk.gallevan.moviequiz.Constants;

import java.util.ArrayList;
import java.util.List;

public class GuessAnswerUtil implements Constants{
    /**
     * Created at its declaration, so it exists before the static block runs. The block then
     * appends entries in source order, which becomes the list's index order.
     */
    public static List<String> defaultMovieAnswers = new ArrayList<String>();
    /**
     * Left null by its declaration and assigned only inside the static block, just before the
     * names are added. It is non-null once class initialization completes, unless a caller later
     * reassigns it.
     */
    public static List<String> defaultNameAnswers;
    

    static {
        //default movie answers
        defaultMovieAnswers.add("The Shawshank Redemption");
        // Entries are stored verbatim as display strings, with no trimming or duplicate check.
        // Adding or removing a line changes the count that is tested after the last title.
        defaultMovieAnswers.add("The Godfather");
        defaultMovieAnswers.add("The Godfather: Part II");
        defaultMovieAnswers.add("Inception");
        defaultMovieAnswers.add("The Good, the Bad and the Ugly");
        defaultMovieAnswers.add("Pulp Fiction");
        defaultMovieAnswers.add("Schindler's List");
        defaultMovieAnswers.add("12 Angry Men");
        defaultMovieAnswers.add("One Flew Over the Cuckoo's Nest");
        defaultMovieAnswers.add("Star Wars: Episode V - The Empire Strikes Back");
        defaultMovieAnswers.add("The Dark Knight");
        defaultMovieAnswers.add("The Lord of the Rings: The Return of the King");
        defaultMovieAnswers.add("Seven Samurai");
        defaultMovieAnswers.add("Star Wars: Episode IV - A New Hope");
        defaultMovieAnswers.add("Casablanca");
        defaultMovieAnswers.add("Goodfellas");
        defaultMovieAnswers.add("Toy Story 3");
        defaultMovieAnswers.add("Fight Club");
        defaultMovieAnswers.add("City of God");
        defaultMovieAnswers.add("The Lord of the Rings: The Fellowship of the Ring");
        defaultMovieAnswers.add("Rear Window");
        defaultMovieAnswers.add("Raiders of the Lost Ark");
        defaultMovieAnswers.add("Psycho");
        defaultMovieAnswers.add("Once Upon a Time in the West");
        defaultMovieAnswers.add("The Usual Suspects");
        defaultMovieAnswers.add("The Silence of the Lambs");
        defaultMovieAnswers.add("The Matrix");
        defaultMovieAnswers.add("Se7en");
        defaultMovieAnswers.add("Memento");
        defaultMovieAnswers.add("It's a Wonderful Life");
        defaultMovieAnswers.add("The Lord of the Rings: The Two Towers");
        defaultMovieAnswers.add("Sunset Boulevard");
        defaultMovieAnswers.add("Dr. Strangelove or: How I Learned to Stop Worrying and Love the Bomb");
        defaultMovieAnswers.add("L\ufffdon");
        defaultMovieAnswers.add("Forrest Gump");
        defaultMovieAnswers.add("North by Northwest");
        defaultMovieAnswers.add("Citizen Kane");
        defaultMovieAnswers.add("Apocalypse Now");
        defaultMovieAnswers.add("American History X");
        defaultMovieAnswers.add("American Beauty");
        defaultMovieAnswers.add("Taxi Driver");
        defaultMovieAnswers.add("Terminator 2: Judgment Day");
        defaultMovieAnswers.add("Vertigo");
        defaultMovieAnswers.add("Alien");
        defaultMovieAnswers.add("Saving Private Ryan");
        defaultMovieAnswers.add("Lawrence of Arabia");
        defaultMovieAnswers.add("Amelie");
        defaultMovieAnswers.add("WALL-E");
        defaultMovieAnswers.add("The Shining");
        defaultMovieAnswers.add("A Clockwork Orange");
        // The block adds exactly 50 titles, so this check passes with no spare, and removing any
        // one title makes class loading fail. The bound is the literal 50 and is not read from
        // Constants, so changing a limit there does not move this check.
        if (defaultMovieAnswers.size() < 50) {
            throw new RuntimeException("defaultMovieAnswers.size() < GUESS_ANSWER_FETCH_LIMIT");
        }
        //now for the celebrities
        defaultNameAnswers = new ArrayList();
        // Like the titles, names are kept in insertion order, as written, with no duplicate check.
        defaultNameAnswers.add("Leonardo Dicaprio");
        defaultNameAnswers.add("Taylor Lautner");
        defaultNameAnswers.add("Brad Pitt");
        defaultNameAnswers.add("Arnold Schwarzenegger");
        defaultNameAnswers.add("Jencarlos Canela");
        defaultNameAnswers.add("A. J. Buckley");
        defaultNameAnswers.add("Russell Crowe");
        defaultNameAnswers.add("Vincent Kartheiser");
        defaultNameAnswers.add("Robert Pattinson");
        defaultNameAnswers.add("Antonio Banderas");
        defaultNameAnswers.add("Tom Selleck");
        defaultNameAnswers.add("Aaron Eckhart");
        defaultNameAnswers.add("Diego Luna");
        defaultNameAnswers.add("Roy Dupuis");
        defaultNameAnswers.add("Zac Efron");
        defaultNameAnswers.add("Adam Rodriguez");
        defaultNameAnswers.add("Ted Mcginley");
        defaultNameAnswers.add("Tom Noonan");
        defaultNameAnswers.add("Orlando Bloom");
        defaultNameAnswers.add("Ted Lange");
        defaultNameAnswers.add("Matt Lanter");
        defaultNameAnswers.add("Shahrukh Khan");
        defaultNameAnswers.add("Gerard Butler");
        defaultNameAnswers.add("Jared Leto");
        defaultNameAnswers.add("Josh Hartnett");
        defaultNameAnswers.add("Abhishek Bachan");
        defaultNameAnswers.add("Aaron Buerge");
        defaultNameAnswers.add("Johnny Depp");
        defaultNameAnswers.add("Joe Manganiello");
        defaultNameAnswers.add("Aaron Abrams");
        defaultNameAnswers.add("Alan Alda");
        defaultNameAnswers.add("Zach Woods");
        defaultNameAnswers.add("Aanny Glover");
        defaultNameAnswers.add("Sterling Knight");
        defaultNameAnswers.add("Adam Carolla");
        defaultNameAnswers.add("Mr Marcus");
        defaultNameAnswers.add("Aamer Haleem");
        defaultNameAnswers.add("Aaron Ashmore");
        defaultNameAnswers.add("Adam Ferrara");
        defaultNameAnswers.add("Adrien Brody");
        defaultNameAnswers.add("Adam Sandler");
        defaultNameAnswers.add("George Clooney");
        defaultNameAnswers.add("Aad Van Den Heuvel");
        defaultNameAnswers.add("Jackie Chan");
        defaultNameAnswers.add("Paul Walker");
        defaultNameAnswers.add("Will Smith");
        defaultNameAnswers.add("Adam Lavorgna");
        defaultNameAnswers.add("Ryan Carnes");
        defaultNameAnswers.add("Andy Whitfield");
        defaultNameAnswers.add("Aage Rais-Nordentoft");
        // Exactly 50 names are added above, so this passes right at the bound. The same literal 50
        // applies here, whatever constant the message text refers to.
        if (defaultNameAnswers.size() < 50) {
            throw new RuntimeException("defaultNameAnswers() < GUESS_ANSWER_FETCH_LIMIT");
        }
    }
    
   
}
