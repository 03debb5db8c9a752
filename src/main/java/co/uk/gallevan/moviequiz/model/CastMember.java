package co.uk.gallevan.moviequiz.model;

/**
 * One row of a film's cast list. The actor link is the relative path of the actor's page.
 */
public class CastMember {
	private String actorName;
	private String actorLink;
	private String characterName;

	public String getActorName() {
		return actorName;
	}

	public void setActorName(String actorName) {
		this.actorName = actorName;
	}

	public String getActorLink() {
		return actorLink;
	}

	public void setActorLink(String actorLink) {
		this.actorLink = actorLink;
	}

	public String getCharacterName() {
		return characterName;
	}

	public void setCharacterName(String characterName) {
		this.characterName = characterName;
	}

	@Override
	public String toString() {
		return "CastMember [actorName=" + actorName + ", actorLink=" + actorLink
				+ ", characterName=" + characterName + "]";
	}
}
