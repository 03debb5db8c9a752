/*
 * Fetches film, actor, search-result and still pages over HTTP, parses them with HtmlCleaner XPath
 * queries or raw regexes, and fills Film, Actor, FilmToken and FilmStill objects.
 * getFilmQuestionBase drives the main path: film details first, then still pages filtered against
 * the film's cast, then actor details and character images for the first two cast members. Each
 * scraping method fetches through getResponseEntity, releases the entity in a finally block and
 * wraps any parse or network failure in FilmSearchException. determineDifficulty separately reads
 * a trends CSV line to set a question's difficulty, and the two stream helpers read a stream into
 * a string or copy it to a file.
 */
package co.uk.gallevan.moviequiz.util;

import android.content.Context;
import android.os.Environment;

import co.uk.gallevan.andcomutils.Logger;
import co.uk.gallevan.moviequiz.Constants;
import co.uk.gallevan.moviequiz.model.Actor;
import co.uk.gallevan.moviequiz.model.CastMember;
import co.uk.gallevan.moviequiz.model.Film;
import co.uk.gallevan.moviequiz.model.FilmCharacter;
import co.uk.gallevan.moviequiz.model.FilmQuestionBase;
import co.uk.gallevan.moviequiz.model.FilmStill;
import co.uk.gallevan.moviequiz.model.FilmToken;
import co.uk.gallevan.moviequiz.model.Question;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

public class FilmSearchUtil implements Constants {

	/**
	 * The three FILM_LIST_ paths are relative ("./") and are evaluated against each result cell
	 * found by FILM_LIST_XPATH, not against the whole page.
	 */
	private static final String FILM_LIST_YEAR_XPATH = "./span[@class='year_type']/text()";

	private static final String FILM_LIST_NAME_XPATH = "./a/text()";

	private static final String FILM_LIST_URL_XPATH = "./a/@href";

	private static Logger log = new NoUrlLogger(FilmSearchUtil.class);

	private static final String ACTOR_IMAGE_LINK_XPATH = ".//div[@class='poster']/a/@href";
	/**
	 * The FILM_ and ACTOR_ paths below are evaluated against the whole cleaned page; each caller
	 * uses only the first node or value they return.
	 */
	private static final String FILM_LIST_XPATH = "//div[@id='main']/table/tbody/tr/td[@class='title']";
	private static final String FILM_TITLE_YEAR_XPATH = ".//body/section[1]/div[2]/h1/text()";
	private static final String FILM_DIRECTOR_NAME_XPATH = ".//body/section[@class='topCrew']/div[1]/p/a/text()";
	private static final String FILM_DIRECTOR_LINK_XPATH = ".//body/section[@class='topCrew']/div[1]/p/a/@href";
	private static final String FILM_CAST_XPATH = ".//body/section[@class='topCast posters']/div[@class='poster ']";
	private static final String FILM_STILL_LIST_XPATH = ".//*[@id='main']/div[@class='thumb_list']/a/@href";

	private static final String FILM_TAGLINE_XPATH = ".//body/section[@class='overview']/div[2]/p/text()";
	private static final String FILM_PLOT_XPATH = ".//body/section[@class='details']/div/h1[text()='Plot Summary']/../p/text()";

	/**
	 * The CAST_ paths are evaluated against a single cast node from FILM_CAST_XPATH, so each one
	 * yields that cast member's own name, link or character.
	 */
	private static final String CAST_ACTOR_NAME_XPATH = "/div/div[1]/a/text()";
	private static final String CAST_ACTOR_LINK_XPATH = "/div/div[1]/a/@href";
	private static final String CAST_CHARACTER_NAME_XPATH = "/div/div[2]/text()";

	private static final String ACTOR_NAME_XPATH = ".//*[@class='mainInfo']/div[1]/text()";

	private static final String ACTOR_YEAR_OF_BIRTH_XPATH = ".//*[@class='born']/div[2]/text()";

	/**
	 * Splits a heading into title and four-digit year, e.g. "Some Film (1999 Video)" gives group 1
	 * "Some Film " and group 2 "1999"; the lazy first group stops at the first "(" that is
	 * followed by four digits.
	 */
	private static Pattern filmTitleYearPattern = Pattern.compile(
			"(.+?)\\((\\d\\d\\d\\d).*\\)", Pattern.CASE_INSENSITIVE);

	/**
	 * Takes the text inside the first pair of brackets, so a result-list span of "(1999)" yields
	 * "1999".
	 */
	private static Pattern filmListYearPattern = Pattern.compile("\\((.*?)\\)",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Keeps the first run of four digits found in the birth text, and getXPathText falls back to
	 * the whole text if there is none.
	 */
	private static Pattern actorYearOfBirthPattern = Pattern.compile(
			"(\\d\\d\\d\\d)", Pattern.CASE_INSENSITIVE);

	private static Pattern domainPattern = Pattern.compile("(http://[^/]*)",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Works on raw page text rather than a cleaned tree, so the id attribute must come before src
	 * inside the same img tag for a match.
	 */
	private final static Pattern FILM_STILL_PRIMARY_IMAGE = Pattern.compile(
			"<img[^>]*id=\"primary-img\"[^>]*src=[\"']([^\"']*)[\"'][^>]*>",
			Pattern.CASE_INSENSITIVE);

	/**
	 * DOTALL lets the lazy group span lines, and it ends at the first closing div after the
	 * opening one, so a nested div would cut the link list short.
	 */
	private final static Pattern FILM_STILL_PHOTO_LINKS = Pattern.compile(
			"<div id=\"photo-links\">(.*?)</div>", Pattern.MULTILINE
					| Pattern.DOTALL);

	/**
	 * Group 1 is the relative link and group 3 the link label; without DOTALL a label that spans
	 * lines is not matched.
	 */
	private final static Pattern FILM_STILL_REF_LINKS = Pattern
			.compile("<a[^>]*href=[\"'](/(character|title|name)/[^/]*/)[\"'][^>]*>(.*?)</a>");

	public static Film getFilmDetails(String url, Context context)
			throws FilmSearchException {
		log.debug("getFilmDetails " + url);
		Film film = new Film();

		HtmlCleaner cleaner = setupCleaner();

		HttpEntity responseEntity = null;

		try {
			// The mobile user agent is used here and for actor pages, and the XPath constants for
			// these pages are written against the markup served to it.
			responseEntity = getResponseEntity(url, true);
			TagNode clean = cleaner.clean(responseEntity.getContent());

			String titleAndYear = getXPathText(clean, FILM_TITLE_YEAR_XPATH,
					null);

			log.debug("titleAndYear=" + titleAndYear);

			// A null titleAndYear makes matcher() throw; that exception, like the
			// FilmSearchException thrown just below, is caught by the catch block and wrapped as a
			// parse failure.
			Matcher matcher = filmTitleYearPattern.matcher(titleAndYear);
			if (!matcher.find()) {
				throw new FilmSearchException(
						"No title and/or year details found!");
			}

			film.setName(matcher.group(1).trim());
			film.setYear(matcher.group(2).trim());

			film.setDirectorName(getXPathText(clean, FILM_DIRECTOR_NAME_XPATH,
					null));
			film.setDirectorLink(getXPathText(clean, FILM_DIRECTOR_LINK_XPATH,
					null));

			String tagline = getXPathText(clean, FILM_TAGLINE_XPATH, null);
			// A blank tagline is stored as null, so callers only need a null check.
			if (tagline != null && tagline.trim().length() == 0) {
				tagline = null;
			}
			film.setTagline(tagline);

			String plotSummary = getXPathText(clean, FILM_PLOT_XPATH, null);

			if (plotSummary != null) {
				// Only the first line of the plot text is kept.
				plotSummary = plotSummary.split("\n")[0];
			}
			film.setPlot(plotSummary);

			Object[] castNodes = clean
					.evaluateXPath(FILM_CAST_XPATH);
			log.debug("Cast node size = " + castNodes.length);
			// Cast entries keep page order, and getFilmQuestionBase relies on that order when it
			// picks the first two entries.
			for (Object object : castNodes) {

				TagNode cast = (TagNode) object;
				CastMember castMem = new CastMember();

				castMem.setActorName(getXPathText(cast, CAST_ACTOR_NAME_XPATH,
						null));

				castMem.setActorLink(getXPathText(cast, CAST_ACTOR_LINK_XPATH,
						null));
				castMem.setCharacterName(getXPathText(cast,
						CAST_CHARACTER_NAME_XPATH, null));
				film.getCast().add(castMem);
			}

			log.debug(film.toString());

		} catch (Exception e1) {
			throw new FilmSearchException("Unable to clean/parse html", e1);
		} finally {
			// Runs on success and on failure alike, so the response is drained even when parsing
			// throws.
			release(responseEntity);
		}

		return film;
	}

	/**
	 * Returns the entity unread, so callers own it and must pass it to release once done. Passing
	 * false sends a desktop user agent, used for search results and still pages.
	 */
	private static HttpEntity getResponseEntity(String url, boolean androidUA)
			throws IOException, ClientProtocolException {
		HttpClient client = RequestUtil.getClient(10000, 10000);
		HttpGet request = new HttpGet(url);

		if(androidUA){
			// Froyo:
			request.setHeader(
					"User-agent",
					"Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
		} else {
			
			request.setHeader("User-agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.2.3) Gecko/20100401 Firefox/3.6.3");
			
		}
		HttpResponse response = client.execute(request);
		return response.getEntity();
	}

	private static void release(HttpEntity responseEntity) {
		if (responseEntity != null) {
			try {
				// Consuming the remaining content frees the connection in HttpClient; a failure
				// here is only logged, so it never replaces the caller's own result or exception.
				responseEntity.consumeContent();
			} catch (IOException e) {
				log.error("Couldn't release httpentity", e);
			}
		}
	}

	private static List<String> getBestImageLinks(List<FilmStill> filmStills,
			String originalFilmUrl) {
		List<String> imageLinks = new ArrayList<String>();

		for (FilmStill filmStill : filmStills) {
			// Keeps only stills that show more than one character or more than one person, e.g. a
			// still naming two characters qualifies while a single-character still does not.
			if (filmStill.getCharacterNames().size() > 1
					|| filmStill.getNameLinks().size() > 1) {
				imageLinks.add(filmStill.getSrcUrl());
			}

		}

		return imageLinks;
	}

	public static Actor getActorDetails(String url, Context context)
			throws FilmSearchException {
		log.debug("getActorDetails " + url);
		Actor actor = new Actor();
		HtmlCleaner cleaner = setupCleaner();

		HttpEntity responseEntity = null;

		try {
			responseEntity = getResponseEntity(url, true);

			TagNode clean = cleaner.clean(responseEntity.getContent());
			actor.setName(getXPathText(clean, ACTOR_NAME_XPATH, null));
			// Passing the year pattern trims the birth text down to its first four-digit run, e.g.
			// "born 1960 in a town" becomes "1960".
			actor.setYearOfBirth(getXPathText(clean,
					ACTOR_YEAR_OF_BIRTH_XPATH, actorYearOfBirthPattern));
			actor.setImageLink(getXPathText(clean, ACTOR_IMAGE_LINK_XPATH, null));

		} catch (Exception e1) {
			throw new FilmSearchException("Unable to clean/parse html", e1);
		} finally {
			release(responseEntity);
		}

		return actor;
	}

	/**
	 * Builds a new cleaner per call; omitting comments keeps comment text out of the node text
	 * that getXPathText reads.
	 */
	private static HtmlCleaner setupCleaner() {
		HtmlCleaner cleaner = new HtmlCleaner();

		CleanerProperties props = cleaner.getProperties();
		props.setAllowHtmlInsideAttributes(true);
		props.setAllowMultiWordAttributes(true);
		props.setRecognizeUnicodeChars(true);
		props.setOmitComments(true);
		return cleaner;
	}

	/**
	 * Returns null when the path matches nothing, otherwise the first match only. A TagNode
	 * contributes its inner text, while attribute or text() results arrive as other objects and
	 * are converted with toString.
	 */
	private static String getXPathText(TagNode clean, String xPath,
			Pattern regexCleaner) throws XPatherException {
		String text = null;
		Object[] evaluateXPath = clean.evaluateXPath(xPath);

		if (evaluateXPath != null && evaluateXPath.length != 0) {

			Object object = evaluateXPath[0];
			if (object instanceof TagNode) {
				TagNode node = (TagNode) object;
				text = node.getText().toString();

			} else {
				text = object.toString();
			}
			// If the pattern does not match, the unfiltered text is kept rather than null.
			if (regexCleaner != null) {
				Matcher matcher = regexCleaner.matcher(text);
				if (matcher.find()) {
					text = matcher.group(1);
				}
			}

			// Entities are decoded and whitespace trimmed, so "&amp;" becomes "&".
			text = unescapeCharacterCodes(text);
		} else {
			log.debug("evaluateXPath empty");
		}
		return text;
	}

	/**
	 * Used for both XPath results and regex-captured labels, so both end up in the same decoded,
	 * trimmed form.
	 */
	private static String unescapeCharacterCodes(String text) {
		return StringEscapeUtils.unescapeHtml(text).trim();
	}

	public static List<FilmToken> searchFilms(String url, Context context)
			throws FilmSearchException {
		log.debug("searchFilms: " + url);
		List<FilmToken> links = new ArrayList<FilmToken>();

		HtmlCleaner cleaner = setupCleaner();

		HttpEntity responseEntity = null;
		try {
			responseEntity = getResponseEntity(url, false);
			TagNode clean = cleaner.clean(responseEntity.getContent());
			Object[] evaluateXPath = clean
					.evaluateXPath(FILM_LIST_XPATH);

			// Name, URL and year are each null when that part is missing from a result row; the
			// token is still added to the list.
			for (Object node : evaluateXPath) {
				TagNode filmNode = (TagNode) node;
				FilmToken filmToken = new FilmToken();
				filmToken.setName(getXPathText(filmNode, FILM_LIST_NAME_XPATH,
						null));
				filmToken.setUrl(getXPathText(filmNode, FILM_LIST_URL_XPATH, null));
				String yearString = getXPathText(filmNode, FILM_LIST_YEAR_XPATH,
						filmListYearPattern);

				filmToken.setYear(yearString);
				links.add(filmToken);
				log.debug("Film token: " + filmToken);
			}

		} catch (Exception e1) {
			throw new FilmSearchException("Unable to clean/parse html", e1);
		} finally {
			release(responseEntity);
		}

		return links;
	}

	public static FilmQuestionBase getFilmQuestionBase(String url,
			Context context) throws FilmSearchException {
		log.debug("getFilmQuestionBase " + url);

		// The domain is resolved first so that a malformed URL fails before any page is fetched,
		// and it is later prefixed to the relative actor links.
		String domain = extractDomainFromURL(url);
		log.debug("domain " + domain);
		FilmQuestionBase filmQBase = new FilmQuestionBase();

		// Film details must come first because getFilmStills checks each still's name links
		// against this film's cast.
		Film film = getFilmDetails(url, context);
		filmQBase.setFilm(film);
		List<FilmStill> filmStills = getFilmStills(generateStillsUrl(url),
				film, url, context, 15);
		filmQBase.setFilmStills(filmStills);

		log.debug("filmStills size  " + filmStills.size());
		List<CastMember> cast = film.getCast();

		if (cast.size() > 0) {
			CastMember castMember = cast.get(0);
			String actorLink = castMember.getActorLink();
			// Cast links are relative paths such as "/name/x/", so the domain from the film URL is
			// prefixed to form the actor page URL.
			Actor actor = getActorDetails(domain + actorLink, context);

			if (actor.getImageLink() != null) {
				log.debug("image for actor " + actor.getName() + " found: "
						+ actor.getImageLink());
			}
			filmQBase.getActors().add(actor);

			FilmCharacter character = new FilmCharacter();
			character.setName(castMember.getCharacterName());
			String imageLink = findImageLink(castMember, filmStills);
			if (imageLink != null) {
				log.debug("image for character "
						+ castMember.getCharacterName() + " found: " + imageLink);
				character.setImageLink(imageLink);
			}

			filmQBase.getCharacters().add(character);
		}

		// The second cast member follows the same steps as the first, so at most two actors and
		// two characters are added.
		if (cast.size() > 1) {
			CastMember castMember = cast.get(1);
			String actorLink = castMember.getActorLink();
			Actor actor = getActorDetails(domain + actorLink, context);

			if (actor.getImageLink() != null) {
				log.debug("image for actor " + actor.getName() + " found: "
						+ actor.getImageLink());
			}
			filmQBase.getActors().add(actor);

			FilmCharacter character = new FilmCharacter();
			character.setName(castMember.getCharacterName());
			String imageLink = findImageLink(castMember, filmStills);
			if (imageLink != null) {
				log.debug("image for character "
						+ castMember.getCharacterName() + " found: " + imageLink);
				character.setImageLink(imageLink);
			}
			filmQBase.getCharacters().add(character);
		}

		// Image links are chosen only after the stills have been filtered, so they come from
		// usable stills alone.
		film.setImageLinks(getBestImageLinks(filmStills, url));

		List<String> imageLinks = film.getImageLinks();
		log.debug("filmQBase metrics" + ": cast size = " + cast.size()
				+ ", film images size = " + imageLinks.size()
				+ ", actors size = " + filmQBase.getActors().size()
				+ ", characters size = " + filmQBase.getCharacters().size());

		for (String link : imageLinks) {
			log.debug("Film Image Link:" + link);
		}
		return filmQBase;
	}

	/**
	 * Searches in two passes and returns the first hit: a still whose single character name
	 * matches ignoring case wins over a still whose single person link matches the actor link.
	 * Stills showing several characters or people are never chosen, and null means no match.
	 */
	private static String findImageLink(CastMember castMember,
			List<FilmStill> filmStills) {
		String ret = null;
		for (FilmStill filmStill : filmStills) {

			if (filmStill.getCharacterNames().size() == 1) {
				String charName = filmStill.getCharacterNames().get(0);
				// equalsIgnoreCase returns false for a null character name, so a cast member
				// without one falls through to the name-link pass.
				if (charName.equalsIgnoreCase(castMember.getCharacterName())) {
					ret = filmStill.getSrcUrl();

					return ret;
				}
			}
		}

		for (FilmStill filmStill : filmStills) {
			if (filmStill.getNameLinks().size() == 1) {
				String nameLink = filmStill.getNameLinks().get(0);
				if (nameLink.equalsIgnoreCase(castMember.getActorLink())) {
					ret = filmStill.getSrcUrl();
					return ret;
				}
			}
		}
		return ret;
	}

	public static List<String> searchFilmStills(String url, Context context)
			throws FilmSearchException {
		log.debug("searchFilmStills: " + url);
		List<String> links = new ArrayList<String>();

		HtmlCleaner cleaner = setupCleaner();

		HttpEntity responseEntity = null;
		try {
			responseEntity = getResponseEntity(url, false);
			TagNode clean = cleaner.clean(responseEntity.getContent());

			Object[] evaluateXPath = clean
					.evaluateXPath(FILM_STILL_LIST_XPATH);

			for (Object node : evaluateXPath) {
				// The list path ends in @href, so each result is a string; any other type throws
				// here and is wrapped as a parse failure.
				String filmLink = (String) node;

				links.add(filmLink);
			}

		} catch (Exception e1) {
			throw new FilmSearchException("Unable to clean/parse html", e1);
		} finally {
			release(responseEntity);
		}

		return links;
	}

	public static List<FilmStill> getFilmStills(String stillsUrl, Film film,
			String url, Context context, int max) throws FilmSearchException {
		log.debug("getFilmStills: " + stillsUrl);
		// Still links are relative, so the stills page's own domain is prefixed to each one before
		// fetching.
		String domain = extractDomainFromURL(stillsUrl);

		List<String> stillLinkList = searchFilmStills(stillsUrl, context);

		List<FilmStill> stills = new ArrayList<FilmStill>();

		// Both bounds apply: with max 15 and 20 links found, at most 15 pages are fetched, and
		// fewer if the list is shorter.
		for (int i = 0; i < max && i < stillLinkList.size(); i++) {

			// A FilmSearchException from one still page propagates and ends the whole search
			// rather than skipping that still.
			FilmStill still = getFilmStill(domain + stillLinkList.get(i),
					context);

			if (isUsableStill(film, still, url)) {
				log.debug("Usable still image!!!!");
				stills.add(still);
			}
			// The check runs after each add, so the loop stops once the ninth usable still is
			// added.
			if (stills.size() > 8) {
				log.debug("enought stills found, so stopping still search!");
				break;
			}
		}

		return stills;
	}

	/**
	 * A still qualifies only if it belongs to this film and either names a character or names only
	 * people in the film's cast.
	 */
	private static boolean isUsableStill(Film film, FilmStill still, String url) {
		log.debug("isUsableStill " + still);
		boolean ret = false;
		if (still == null) {
			log.error("Still was null!");

		} else if (!StringUtils.endsWithIgnoreCase(url, still.getMovieLink())) {
			log.warn("Still title link " + still.getMovieLink()
					+ " doesn't match url " + url);
		} else if (still.getCharacterNames().size() > 0) {

			ret = true;
		} else {

			List<String> nameLinks = still.getNameLinks();
			if (nameLinks.size() > 0) {
				// Every name link must match some cast member's actor link, so a single unknown
				// person rejects the whole still.
				for (String link : nameLinks) {
					boolean found = false;
					List<CastMember> cast = film.getCast();
					for (CastMember castMember : cast) {
						if (StringUtils.equalsIgnoreCase(link,
								castMember.getActorLink())) {
							found = true;
							break;
						}
					}

					if (!found) {
						log.warn("name link not found in cast links " + link
								+ " . " + url);
						return false;
					}
				}

				// If we got here then no "bad names" were found, hence this is
				// a good still (of cast member)
				ret = true;

			} else {
				log.warn("image has no character or name links. " + url);
			}
		}
		return ret;
	}

	/**
	 * Returns null when the page has no primary image; otherwise the returned still may still have
	 * no movie link or labels if the photo-link block is absent.
	 */
	public static FilmStill getFilmStill(String url, Context context)
			throws FilmSearchException {
		log.debug("getFilmStill: " + url);
		FilmStill still = new FilmStill();

		HttpEntity responseEntity = null;
		try {
			responseEntity = getResponseEntity(url, false);

			Matcher matcher = null;

			// The regex patterns need the raw markup, so the body is read into a string rather
			// than cleaned into a tree.
			String content = convertStreamToString(responseEntity.getContent());

			matcher = FILM_STILL_PRIMARY_IMAGE.matcher(content);
			if (matcher.find()) {
				String stillSrc = matcher.group(1);
				log.debug("FILM_STILL_PRIMARY_IMAGE: " + stillSrc);
				still.setSrcUrl(stillSrc);
			} else {
				log.error("no still image source");
				return null;
			}

			matcher = FILM_STILL_PHOTO_LINKS.matcher(content);

			if (matcher.find()) {
				content = matcher.group(1);

				matcher = FILM_STILL_REF_LINKS.matcher(content);

				while (matcher.find()) {
					String refLink = matcher.group(1);
					String label = matcher.group(3);
					log.debug("FILM_STILL_REF_LINK: " + refLink);

					// Links are sorted by prefix: character labels are decoded and added, the
					// title link sets the movie link with the last one winning, and person links
					// are kept as raw relative paths.
					if (refLink.startsWith("/character/")) {
						still.getCharacterNames().add(unescapeCharacterCodes(label));
					}
					if (refLink.startsWith("/title/")) {
						still.setMovieLink(refLink);
					}
					if (refLink.startsWith("/name/")) {
						still.getNameLinks().add(refLink);
					}

				}

			} else {
				log.error("no photo links");
			}

		} catch (Exception e1) {
			throw new FilmSearchException("Unable to clean/parse html", e1);
		} finally {
			release(responseEntity);
		}

		return still;
	}

	public static String generateStillsUrl(String url) {
		return url + "mediaindex?refine=still_frame";
	}

	public static String extractDomainFromURL(String url)
			throws FilmSearchException {
		Matcher matcher = domainPattern.matcher(url);
		if (!matcher.find()) {
			throw new FilmSearchException("Domain pattern not found: " + url);
		}

		return matcher.group(1);
	}

	public static void determineDifficulty(Question question)
			throws FilmSearchException {

		InputStream inStream = null;
		try {
			String answer = question.getAnswer();

			// The answer is URL-encoded and placed between encoded quote marks in the query.
			answer = URLEncoder.encode(answer);
			URL url = new URL(
					"http://www.google.com/trends/viz?q=%22"
							+ answer
							+ "%22&date=all&geo=all&graph=all_csv&sort=0&scale=1&sa=N");

			log.debug("determineDifficulty url " + url);
			inStream = (InputStream) url.getContent();

			// Accepts a whole line such as "1.5\t30%", capturing "1.5"; a form like "12." or ".5"
			// also matches, but a value with two decimal digits does not.
			Pattern googleTrendValuePattern = Pattern
					.compile("^(\\d+\\.(\\d)?|\\.\\d+)\\t\\d+%$");

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inStream, "UTF-8"));
			// Only the second line of the CSV is examined; the first line is read and discarded.
			reader.readLine();// skip first line
			String csvContent = reader.readLine();
			log.debug("determineDifficulty csvContent " + csvContent);

			// A missing second line becomes an empty string, which fails the match and raises
			// FilmSearchException instead of a NullPointerException.
			Matcher matcher = googleTrendValuePattern.matcher(StringUtils.defaultString(csvContent));
			if (!matcher.find()) {
				throw new FilmSearchException(
						"Difficulty could not be established for questions "
								+ question);
			}

			String trendValString = matcher.group(1);
			float trendRatio = Float.parseFloat(trendValString);
			// Higher trend values give lower difficulty, e.g. a ratio of 1.5 gives 10000 - 150 =
			// 9850.
			int difficulty = 10000 - (int) (trendRatio * 100);
			question.setDifficulty(difficulty);

		} catch (MalformedURLException e) {
			throw new FilmSearchException("Unable to determine difficulty!", e);
		} catch (IOException e) {
			throw new FilmSearchException("Unable to determine difficulty!", e);
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					log.error("Couldn't close stream! ", e);
				}
			}
		}

	}

	/*
	 * To convert the InputStream to String we use the BufferedReader.readLine()
	 * method. We iterate until the BufferedReader return null which means
	 * there's no more data to read. Each line will appended to a StringBuilder
	 * and returned as String.
	 */
	public static String convertStreamToString(InputStream is)
			throws IOException {
		// A null stream yields an empty string instead of an exception.
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					// Every line, including the last, gets a trailing "\n", so "\r\n" endings
					// become "\n" and the output always ends in a newline when there was any
					// input.
					sb.append(line).append("\n");
				}
			} finally {
				// The stream is closed here even on success, so callers must not read it again.
				is.close();
			}
			return sb.toString();
		} else {
			return "";
		}
	}

	/**
	 * Copies the stream to outFile.txt in a backups folder on external storage, overwriting any
	 * earlier copy.
	 */
	public static void convertStreamToFile(InputStream is) throws IOException {
		try {
			log.debug("Start writing file");
			log.debug("Status "
					+ Environment.getExternalStorageState());

			File externalStorageDirectory = Environment
					.getExternalStorageDirectory();
			log.debug("externalStorageDirectory="
					+ externalStorageDirectory);
			File backupDir = new File(externalStorageDirectory, "backups");
			if (!backupDir.exists()) {
				boolean mkdirs = backupDir.mkdirs();
				// A failed mkdirs is only logged; opening the file then fails, and that
				// IOException is caught and logged below instead of reaching the caller.
				if (mkdirs == false) {
					log.debug("Couldn't make dirs");
				}
			}
			File file = new File(backupDir, "outFile.txt");
			log.debug("file=" + file.getAbsolutePath());
			OutputStream out = new FileOutputStream(file);
			try {
				byte buf[] = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read returns 0 or -1.
				while ((len = is.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			log.error("Could not write file " + e.getMessage());

		} finally {
			// The input stream is closed whether or not the copy succeeded, and an IOException
			// from that close does reach the caller.
			is.close();
		}

	}
}
