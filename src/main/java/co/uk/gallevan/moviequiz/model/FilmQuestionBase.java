/*
 * Groups one film with its director, actors, characters and stills. The lists start empty rather
 * than null, and getters and setters pass the list reference itself, so changes made through
 * either side show on both.
 */
package co.uk.gallevan.moviequiz.model;

import java.util.ArrayList;
import java.util.List;

public class FilmQuestionBase {
	private Director director;
	private Film film;	
	private List<Actor> actors = new ArrayList<Actor>();
	private List<FilmCharacter> characters = new ArrayList<FilmCharacter>();
	private List<FilmStill> filmStills = new ArrayList<FilmStill>();
	
	public List<FilmCharacter> getCharacters() {
		return characters;
	}
	public void setCharacters(List<FilmCharacter> characters) {
		this.characters = characters;
	}
	public Film getFilm() {
		return film;
	}
	public List<FilmStill> getFilmStills() {
		return filmStills;
	}
	public void setFilmStills(List<FilmStill> filmStills) {
		this.filmStills = filmStills;
	}
	public void setFilm(Film film) {
		this.film = film;
	}
	
	public List<Actor> getActors() {
		return actors;
	}
	public void setActors(List<Actor> actors) {
		this.actors = actors;
	}
	public Director getDirector() {
		return director;
	}
	public void setDirector(Director director) {
		this.director = director;
	}
	/**
	 * Scans the stills in order and returns the first whose srcUrl equals sourceUrl, or null if
	 * none does; a still with a null srcUrl throws NullPointerException here.
	 */
	public FilmStill getFilmStill(String sourceUrl) {
		for(FilmStill filmStill : filmStills){
			if(filmStill.getSrcUrl().equals(sourceUrl)){
				return filmStill;
			}
		}
		return null;
	}
	
	
}
