/*
 * Checks which question types QuestionBuilder generates for a scraped film as its cast grows from
 * none to one member. types wraps the film in a FilmQuestionBase, runs generateQuestions, and
 * returns the types in the order produced.
 */
package co.uk.gallevan.moviequiz.util;

import static co.uk.gallevan.moviequiz.model.QuestionType.*;
import static org.junit.Assert.*;

import co.uk.gallevan.moviequiz.model.CastMember;
import co.uk.gallevan.moviequiz.model.Film;
import co.uk.gallevan.moviequiz.model.FilmQuestionBase;
import co.uk.gallevan.moviequiz.model.Question;
import co.uk.gallevan.moviequiz.model.QuestionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionBuilderTest {

    /** A scraped film with no or one cast member still gives the questions its data allows. */
    @Test
    public void shortCastGivesTheQuestionsItAllows() {
        Film film = new Film();
        film.setName("Jaws");
        film.setYear("1975");
        film.setDirectorName("Steven Spielberg");
        film.setTagline("Don't go in the water.");
        film.setPlot("A shark attacks a beach town.");
        // With no cast, only the director question is built, even though tagline and plot are set.
        assertEquals(Arrays.asList(NAME_DIRECTOR_FROM_FILM_AND_YEAR), types(film));

        CastMember brody = new CastMember();
        brody.setActorName("Roy Scheider");
        brody.setCharacterName("Martin Brody");
        film.getCast().add(brody);
        // One cast member adds five actor-based types ahead of the director question; the tagline
        // and plot questions appear only now, since each names an actor.
        assertEquals(Arrays.asList(NAME_ACTOR_FROM_CHARACTER_AND_FILM_AND_YEAR, NAME_CHARACTER_FROM_FILM_AND_YEAR_AND_ACTOR,
                NAME_FILM_FROM_CHARACTER_AND_ACTOR_AND_YEAR, NAME_FILM_FROM_TAGLINE_AND_ACTOR_AND_YEAR,
                NAME_FILM_FROM_PLOT_AND_ACTOR_AND_YEAR, NAME_DIRECTOR_FROM_FILM_AND_YEAR), types(film));
    }

    private List<QuestionType> types(Film film) {
        FilmQuestionBase base = new FilmQuestionBase();
        base.setFilm(film);
        List<QuestionType> types = new ArrayList<QuestionType>();
        // Order matters, since the assertions compare lists.
        for (Question q : QuestionBuilder.generateQuestions(base, RuntimeEnvironment.getApplication())) {
            types.add(q.getType());
        }
        return types;
    }
}
