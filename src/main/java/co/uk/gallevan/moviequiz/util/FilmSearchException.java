/*
 * A checked exception for film searching, with constructors that carry a message, a cause, both or
 * neither, each passed on unchanged to Exception.
 */
package co.uk.gallevan.moviequiz.util;

/**
 * Custom Exception for film searching activities.
 *
 */
public class FilmSearchException extends Exception
{

	public FilmSearchException()
	{
		super();
	}

	public FilmSearchException(String detailMessage, Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public FilmSearchException(String detailMessage)
	{
		super(detailMessage);
	}

	public FilmSearchException(Throwable throwable)
	{
		super(throwable);
	}


}
