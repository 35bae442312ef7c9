package app.keyboard.config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Common English typos and their corrections, as two parallel lists: corrections.get(i) is the
 * fix for typos.get(i). The suggestion bar puts the fix right after a typo it shows.
 */
public class CorrectionTable {
    public static ArrayList typos = new ArrayList(Arrays.asList(
            "dont", "cant", "wont", "didnt", "doesnt", "isnt", "wasnt", "arent", "werent", "havent",
            "hasnt", "hadnt", "couldnt", "shouldnt", "wouldnt", "im", "ive", "youre", "youve", "theyre",
            "thats", "whats", "teh", "adn", "recieve", "beleive", "freind", "wierd", "untill",
            "occured", "seperate", "definately", "tommorow", "becuase", "alot", "thier", "wich", "goverment", "enviroment"));

    public static ArrayList corrections = new ArrayList(Arrays.asList(
            "don't", "can't", "won't", "didn't", "doesn't", "isn't", "wasn't", "aren't", "weren't", "haven't",
            "hasn't", "hadn't", "couldn't", "shouldn't", "wouldn't", "I'm", "I've", "you're", "you've", "they're",
            "that's", "what's", "the", "and", "receive", "believe", "friend", "weird", "until",
            "occurred", "separate", "definitely", "tomorrow", "because", "a lot", "their", "which", "government", "environment"));
}
