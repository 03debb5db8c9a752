/*
 * A quiz question passed between Android components as a Parcelable and rendered by
 * toDBStringArray as the text of a db.execSQL call. It holds the question type, film and person
 * keys, text and answer, difficulty, image location, when it was last asked, whether it was
 * answered correctly, and nextAllowed. writeToParcel and the private Parcel constructor must move
 * the fields in the same order. isValid screens out questions missing an answer, a key or clean
 * text.
 */
package co.uk.gallevan.moviequiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.uk.gallevan.moviequiz.util.EncodeUtil;

import java.util.Date;
import java.util.Random;

public class Question implements Parcelable {
	/**
	 * Android rebuilds a Question from a Parcel through this creator, which hands off to the
	 * private constructor.
	 */
	public static final Parcelable.Creator<Question> CREATOR 
    		= new Parcelable.Creator<Question>() {
    	public Question createFromParcel(Parcel in) {
        	return new Question(in);	
	}    	
    	
    	public Question[] newArray(int size) {
    		return new Question[size];
    	}
    };
    
	private Long id;	
	private QuestionType type;	
	private String filmKey;
	private String personKey;
	private String text;
	private String answer;	
	/**
	 * Kept as a Boolean so that the parcel and the generated text can carry null as well as true
	 * and false.
	 */
	private Boolean correctlyAnswered = null;
	/**
	 * A new question starts at difficulty 50 unless it is set otherwise.
	 */
	private int difficulty = 50;
	private String imageLocation;
	private Date lastAsked;
	private long nextAllowed;
	
	public long getNextAllowed() {
		return nextAllowed;
	}

	public void setNextAllowed(long nextAllowed) {
		this.nextAllowed = nextAllowed;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Boolean getCorrectlyAnswered() {
		return correctlyAnswered;
	}

	public void setCorrectlyAnswered(Boolean correctlyAnswered) {
		this.correctlyAnswered = correctlyAnswered;
	}

	public String getPersonKey() {
		return personKey;
	}

	public void setPersonKey(String personKey) {
		this.personKey = personKey;
	}

	public Date getLastAsked() {
		return lastAsked;
	}

	public void setLastAsked(Date lastAsked) {
		this.lastAsked = lastAsked;
	}

	public String getImageLocation() {
		return imageLocation;
	}

	public void setImageLocation(String imageLocation) {
		this.imageLocation = imageLocation;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public QuestionType getType() {
		return type;
	}

	public void setType(QuestionType type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFilmKey() {
		return filmKey;
	}

	public void setFilmKey(String filmKey) {
		this.filmKey = filmKey;
	}

	@Override
	public String toString() {
		return "Question [id=" + id + ", type=" + type + ", filmKey="
				+ filmKey + ", personKey=" + personKey + ", text=" + text
				+ ", answer=" + answer + ", correctlyAnswered="
				+ correctlyAnswered + ", difficulty=" + difficulty
				+ ", imageLocation=" + imageLocation + ", lastAsked="
				+ lastAsked + ", nextAllowed=" + nextAllowed + "]";
	}
	
	public String getLocalFileName(){
		return (getLocalFileName(imageLocation));
	}
	
	/**
	 * Returns the part after the last '/', so "images/films/still.jpg" gives "still.jpg". A name
	 * without a '/' comes back whole, and null gives null.
	 */
	public static String getLocalFileName(String extFileName){
		String fileName = null;
		if(extFileName != null){			
			String[] split = extFileName.split("/");
			fileName = split[split.length-1];
		}

		return fileName;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; any mismatch would put
	 * values into the wrong fields. readValue lets a null id or correctness flag come back as
	 * null.
	 */
	private Question(Parcel in) {
		ClassLoader cl = this.getClass().getClassLoader();
		
		this.setId((Long)in.readValue(cl));		
		// valueOf throws IllegalArgumentException if the string is not the name of a QuestionType
		// constant.
		this.setType(QuestionType.valueOf(in.readString()));		
		this.setText(in.readString());		
		this.setAnswer(in.readString());		
		this.setFilmKey(in.readString());		
		this.setPersonKey(in.readString());		
		this.setDifficulty(in.readInt());		
		this.setImageLocation(in.readString());		
		this.setLastAsked(EncodeUtil.decodeDate((Long)in.readValue(cl)));		
		this.setCorrectlyAnswered((Boolean)in.readValue(cl));
		// nextAllowed was written boxed by writeValue, so it is read back as a Long and then
		// unboxed.
		this.setNextAllowed((Long)in.readValue(cl));
	}
	
	public Question() {}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {				
		out.writeValue(this.getId());
		// type must not be null here, because name() is called on it.
		out.writeString(this.getType().name());
		out.writeString(this.getText());
		out.writeString(this.getAnswer());
		out.writeString(this.getFilmKey());
		out.writeString(this.getPersonKey());
		out.writeInt(this.getDifficulty());
		out.writeString(this.getImageLocation());
		out.writeValue(EncodeUtil.encodeDate(this.getLastAsked()));
		out.writeValue(this.getCorrectlyAnswered());
		out.writeValue(this.getNextAllowed());		
	}
	
	public AnswerType getAnswerType(){
		return getType().getAnswerType();
	}
	
	/**
	 * A question passes only when the answer has non-whitespace text, the text contains neither
	 * "null" nor two adjacent single quotes, and at least one of filmKey or personKey is
	 * non-blank. text itself must not be null.
	 */
	public boolean isValid(){
		if(answer == null || answer.trim().length() == 0){
			return false;
		}
		
		// Matches the substring anywhere, so a longer word that contains it also fails; Java
		// string concatenation writes a null reference as null.
		if(text.contains("null")){
			return false;
		}
		
		if(text.contains("''")){
			return false;
		}	
		
		if((filmKey == null || filmKey.trim().length() == 0) && 
			(personKey == null || personKey.trim().length() == 0)){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Produces one line of Java source, db.execSQL(string, new String[]{...});, with eleven values
	 * in this order: the encoded type, text, answer, filmKey, personKey, difficulty,
	 * imageLocation, the encoded lastAsked, the encoded correctness, "0" and a random int. Null
	 * keys, image, date and flag are written as a bare null, not quoted. getText and getAnswer
	 * must not be null.
	 */
	public String toDBStringArray(){
		Random rand = new Random();
		StringBuffer buf = new StringBuffer();
		
		buf.append("db.execSQL(string, new String[]{");
		buf.append("\"");		
		buf.append(EncodeUtil.encodeEnum(this.getType()));
		buf.append("\", ");
		buf.append("\"");		
		// Escapes double quotes so they stay inside the generated string literal; for example, He
		// said "hi" becomes He said \"hi\".
		buf.append(this.getText().replace("\"", "\\\""));
		buf.append("\", ");
		buf.append("\"");		
		buf.append(this.getAnswer().replace("\"", "\\\""));
		buf.append("\", ");
		if(this.getFilmKey() == null){
			buf.append("null, ");
		}
		else{
			buf.append("\"");		
			buf.append(this.getFilmKey());
			buf.append("\", ");
		}
		if(this.getPersonKey() == null){
			buf.append("null, ");
		}
		else{
			buf.append("\"");		
			buf.append(this.getPersonKey());
			buf.append("\", ");
		}
		buf.append("\"");		
		buf.append(this.getDifficulty());
		buf.append("\", ");
		if(this.getImageLocation() == null){
			buf.append("null, ");
		}
		else{
			buf.append("\"");		
			buf.append(this.getImageLocation());
			buf.append("\", ");
		}
		Long encodeDate = EncodeUtil.encodeDate(this.getLastAsked());
		if(encodeDate == null){
			buf.append("null, ");
		}
		else{
			buf.append("\"");		
			buf.append(encodeDate);
			buf.append("\", ");
		}
		Integer encodeBooleanObject = EncodeUtil.encodeBooleanObject(this.getCorrectlyAnswered());
		if(encodeBooleanObject == null){
			buf.append("null, ");
		}
		else{
			buf.append("\"");		
			buf.append(encodeBooleanObject);
			buf.append("\", ");
		}
		buf.append("\"");		
		buf.append("0");
		buf.append("\", ");
		
		buf.append("\"");		
		// A new Random draws this value on every call, so two calls for the same question end with
		// different values.
		buf.append(rand.nextInt());
		buf.append("\"});");
		
		return buf.toString();
	}
}
