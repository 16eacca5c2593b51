/*
 * Holds one question, a numeric ID plus its text, read from a response through parseJson, with
 * getters, setters and a toString for logging.
 */
package com.zenlalio.android.coolplus.pay.mobile.message.paramlist;

import com.zenlalio.android.coolplus.pay.mobile.message.jsoninterface.ParseJson;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.ParseJsonException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionSchema implements Serializable, ParseJson<QuestionSchema> {

    private static final long serialVersionUID = 826048219840614292L;

    public int QuestionID;

    public String Question;

    public QuestionSchema() {
        super();
    }

    public String getQuestion() {
        return Question;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    @Override
    public QuestionSchema parseJson(JSONObject object) throws JSONException, ParseJsonException {
        // A null object is rejected with ParseJsonException rather than failing with
        // NullPointerException on the first read.
        if (object == null) {
            throw new ParseJsonException("JSONObject is null");
        }
        // Keys that are absent or JSON null leave the field unchanged, so on a fresh instance
        // QuestionID stays 0 and Question stays null.
        if (!object.isNull("QuestionID")) {
            this.QuestionID = object.getInt("QuestionID");
        }
        if (!object.isNull("Question")) {
            this.Question = object.getString("Question");
        }
        // Returning this lets callers write new QuestionSchema().parseJson(obj) in one step.
        return this;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    @Override
    public String toString() {
        return "QuestionID:" + QuestionID + " Question:" + Question;
    }

}
