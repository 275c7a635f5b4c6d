package com.ralvivik.quran.text;

import com.ralvivik.quran.pages.ContentPage;
import com.ralvivik.quran.pages.SearchPageContent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import utils.PageDataReader;
import utils.StreamReader;

public final class TextLoader {

	public static String getAyahText(int surahNumber, int ayahNumber){
		PageDataReader reader = PageDataReader.getInstance();
	    StringBuffer ayahText = reader.loadPageText(surahNumber, ayahNumber);
		if (ayahText==null) return ".............";
		else
			return ayahText.toString();
	}
	
	
	
	/**
	 * Returns the text that follows the "(verse)" marker in the translation of chapter. A verse of
	 * 0 or less, or one that is never found, returns the whole text.
	 */
	public static String loadAyahText(int chapter, int verse){
		InputStream translationStream;
		StringBuffer currentStreamContent = new StringBuffer();
		StringBuffer content = new StringBuffer();
		try {
			try {
				// If ContentPage has no instance, the lookup falls back to SearchPageContent.
				translationStream =  ContentPage.getInstance().getClass().getResourceAsStream("/assets/tr/a/"+ContentPage.padNumber(chapter)+".bin");
			}catch (Exception ex){
				translationStream =  SearchPageContent.getInstance().getClass().getResourceAsStream("/assets/tr/a/"+ContentPage.padNumber(chapter)+".bin");
			}
			DataInputStream contentStream = new DataInputStream(translationStream);
            // Reads and throws away size records of three ints, which leaves the stream at the
            // text.
            int size = StreamReader.readIntOrZero(contentStream);
            for (int i=0; i<size; ++i){
                StreamReader.readIntOrZero(contentStream);
                StreamReader.readIntOrZero(contentStream);
                StreamReader.readIntOrZero(contentStream);
            }
            currentStreamContent = StreamReader.readString(contentStream);
				int startPoint = 0;
				int index = 0;
				// skip to the text after the "(verse)" marker of the requested ayah
				if (verse>0){
					for (int i = 0; i<currentStreamContent.length(); ++i){
						char c = currentStreamContent.charAt(i);
						if (c=='(') {
							// index counts markers, so a marker that isn't numeric matches by its
							// position instead.
							++index;
							++i;
							StringBuffer stringBuffer = new StringBuffer();
							do {
								stringBuffer.append(currentStreamContent.charAt(i));
								i = i+1;
								c = currentStreamContent.charAt(i);
							} while (!(c==')'));
							int marker;
							try {
								marker = Integer.parseInt(stringBuffer.toString());
							}catch (Exception ex){ marker = index; }
							if (marker == (verse)){
								// Example: for the text "(1) a (2) b" and verse 2, the text
								// starts after "(2)" and " b" is returned.
								startPoint = i+1;
								  break;
							}
						}
					}
				}
				for (int i = startPoint; i<currentStreamContent.length(); ++i)
					content.append(currentStreamContent.charAt(i));
			contentStream.close();
			translationStream.close();
		} catch (IOException e){ e.printStackTrace(); }
		return content.toString();
	}

	
}
