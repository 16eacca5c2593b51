/*
 * Accepts file names ending in .mp3, .wma or .ogg, ignoring the directory, so it can be passed to
 * File.list or File.listFiles.
 */
package com.zenlalio.android.CoolThemeShop.cache;

import java.io.File;
import java.io.FilenameFilter;

public class MusicFileFilter implements FilenameFilter {
	 private boolean MatchSuffix(String fileStr, String subStr) {  
	    	if (fileStr.endsWith(subStr)) {
	    		return true;
	    	} else {
	    		return false;
	    	}
	  	}
	
	@Override
	public boolean accept(File dir, String filename) {
		// The suffix test is case-sensitive, so "SONG.MP3" is rejected while "song.mp3" passes.
		if (MatchSuffix(filename, ".mp3") || MatchSuffix(filename, ".wma") 
				|| MatchSuffix(filename, ".ogg")) {
			return true;
		} else {
			return false;
		}
	}
}
