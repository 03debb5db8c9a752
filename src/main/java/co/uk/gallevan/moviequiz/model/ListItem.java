package co.uk.gallevan.moviequiz.model;

/**
 * One multiple-choice option. The target is the correct answer; an inactive option has been
 * struck out by a hint.
 */
public class ListItem {
	private String text;
	private boolean active;
	private boolean target;

	public ListItem(String text, boolean active, boolean target) {
		this.text = text;
		this.active = active;
		this.target = target;
	}

	public String getText() {
		return text;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isTarget() {
		return target;
	}

	@Override
	public String toString() {
		return "ListItem [text=" + text + ", active=" + active + ", target=" + target + "]";
	}
}
