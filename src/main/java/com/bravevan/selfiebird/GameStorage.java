/*
 * Keeps game settings and per-level scores in a local file named MainActivity as plain lines. The
 * file holds three booleans for sound, music and vibration, then the unlocked-level count, then
 * 1000 score lines where -1 marks a level with no score. loadData fills the shared static fields
 * from the file, and saveScore and distributeScore rewrite the whole file from those fields, so
 * loadData should run first. Level layouts are read from bundled assets and recorded through
 * openLevelWriter, writeRecord and closeLevelWriter, called in that order. I/O and parse failures
 * are swallowed, keeping whatever was read so far.
 */
package com.bravevan.selfiebird;

import com.game.framework.core.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

// module class for storing and retrieving game info to/from local storage files
public final class GameStorage
{
	/**
	 * Number of levels the player may enter; after reading, loadData adds one while the value is
	 * at most 21, so a file with no readable count gives 1.
	 */
	public static int unlockedLevels;
	public static boolean soundEnabled = true;
	public static boolean musicEnabled = true;
	public static boolean vibrateEnabled = true;
	/**
	 * Best score per level, indexed from zero by level number minus one; -1 means no score yet.
	 */
	public static final int[] scores = new int[1000];

	/**
	 * Shared by openLevelWriter, writeRecord and closeLevelWriter, so only one level file can be
	 * recorded at a time.
	 */
	private static BufferedWriter levelWriter = null;

	/**
	 * Replaces the file's contents with the text; closing in finally flushes the buffer, and any
	 * failure is ignored with no signal to the caller.
	 */
	public static void writeFile(FileIO fh, String filePath, String txtContent)
	{
		BufferedWriter wr = null;
		try
		{
		    wr = new BufferedWriter(new OutputStreamWriter(fh.writeFile(filePath)));
		    wr.write(txtContent);
		}catch(IOException ex){
		}
		finally
		{
			try
			{
				if(wr != null)
					wr.close();
			}
			catch(IOException ex)
			{
			}
		}			
	}
	
	/**
	 * Returns the file's first line, null when the file has no lines, or the initial empty string
	 * when opening or reading fails.
	 */
	public static String readFirstLine(FileIO fh, String filePath)
	{
		BufferedReader r = null;
		String str = "";
		try
		{
			r = new BufferedReader(new InputStreamReader(fh.readFile(filePath)));    			
			str = r.readLine();
		}catch(IOException ex){
		}catch(NumberFormatException ex){
		}
		finally {
			try
			{
				if(r != null)
					r.close();
			}
			catch(IOException ex){
			}
		}
		return str;
	}
	
	/**
	 * levelNum is 1-based and must be 1 to 1000; the score replaces only a lower stored value, but
	 * the whole settings and score file is rewritten either way.
	 */
	public static void saveScore(FileIO fh, int levelNum, int score)
	{
		BufferedWriter wr = null;
		if(GameStorage.scores[levelNum-1] < score)
			GameStorage.scores[levelNum-1] = score;
		try
		{
		    wr = new BufferedWriter(new OutputStreamWriter(fh.writeFile("MainActivity")));
		    
	    	wr.write(Boolean.toString(soundEnabled));
	    	wr.write("\n");
	    	wr.write(Boolean.toString(musicEnabled));
	    	wr.write("\n");
	    	wr.write(Boolean.toString(vibrateEnabled));
	    	wr.write("\n");
	    	wr.write(Integer.toString(unlockedLevels));
	    	wr.write("\n");
	    	for(int i = 0;i < 1000;i++)
		    {
	    		wr.write(Integer.toString(scores[i]));
	    		wr.write("\n");
		    }
				
		}catch(IOException ex){
		}
		finally {
			try
			{
				if(wr != null)
					wr.close();
			}
			catch(IOException ex){
			}
		}
		return;
	}
	
	/**
	 * A short file is tolerated: readLine returns null past the end, parseBoolean turns null into
	 * false, and parseInt throws NumberFormatException, which ends reading.
	 */
	public static void loadData(FileIO fh)
	{
		// Defaults are set before reading so that a failure partway leaves the count at 0 and
		// every unread score at -1.
		unlockedLevels = 0;
		for(int i = 0;i < 1000;i++)
			scores[i] = -1;
		BufferedReader r = null;
		try
		{
			r = new BufferedReader(new InputStreamReader(fh.readFile("MainActivity")));    			
			soundEnabled = Boolean.parseBoolean(r.readLine());
			musicEnabled = Boolean.parseBoolean(r.readLine());
			vibrateEnabled = Boolean.parseBoolean(r.readLine());
			unlockedLevels = Integer.parseInt(r.readLine());
		    // The first missing or non-numeric score line stops the loop, and every later level
		    // keeps -1.
		    for(int i =0;i < 1000;i++)
		    	scores[i] = Integer.parseInt(r.readLine());	
		}catch(IOException ex){
		}catch(NumberFormatException ex){
		}
		finally {
			try
			{
				if(r != null)
					r.close();
			}
			catch(IOException ex){
			}
		}
		// Example: a stored 3 becomes 4 unlocked, while a stored 22 or higher is left unchanged.
		if(unlockedLevels <= 21)
			unlockedLevels++;   	
		return;
	}
	
	/**
	 * Returns the bundled level's lines followed by the end marker, at most 1999 lines besides the
	 * marker; slots after the marker stay null, and if opening fails with IOException the array
	 * holds only nulls.
	 */
	public static String[] loadLevel(FileIO fh, int levelNum)
	{
		BufferedReader r = null;
		String txt[] = new String[2000];
		try
		{
			String filePath = "levels/L(" + levelNum + ").txt";
			r = new BufferedReader(new InputStreamReader(fh.readAsset(filePath)));
			String line;
			int i = 0;
			while(true)
			{
				line = r.readLine();
				if(line == null)
					break;
				txt[i++] = line;
			}
			// end-of-level marker
			txt[i++] = "0 0.0 0.0";    			
		}catch(IOException ex){
		}catch(NumberFormatException ex){
		}
		finally {
			try
			{
				if(r != null)
					r.close();
			}
			catch(IOException ex){
			}
		}		
		return txt;
	}

	/**
	 * Must precede writeRecord; the file goes to local storage as L(n).txt, not into the levels
	 * asset folder that loadLevel reads, and if opening fails the previous writer stays in the
	 * field.
	 */
	public static void openLevelWriter(FileIO fh, int levelNum)
	{
		BufferedWriter wr = null;
		try
		{
			wr = new BufferedWriter(new OutputStreamWriter(fh.writeFile("L(" + levelNum + ").txt")));
			levelWriter = wr;
		}catch(IOException ex){
		}
		return;
	}

	/**
	 * Appends one line in the same "number x y" form that loadLevel returns; for example 2, 1.5f,
	 * 0.25f gives "2 1.5 0.25".
	 */
	public static void writeRecord(int recordNumber, float x, float y)
	{
		try
		{
			levelWriter.write(Integer.toString(recordNumber));
			levelWriter.write(" ");
			levelWriter.write(Float.toString(x));
			levelWriter.write(" ");
			levelWriter.write(Float.toString(y));					
			levelWriter.write("\n");
		}catch(IOException ex){
		}
	}

	/**
	 * Closing flushes the buffered records; the field keeps the closed writer, so openLevelWriter
	 * must run again before another level is recorded.
	 */
	public static void closeLevelWriter()
	{
		try
		{
			if(levelWriter != null)
				levelWriter.close();
		}catch(IOException ex){
		}
		return;
	}

	/**
	 * Reads scores from the file rather than the static array, summing consecutive scores from the
	 * first level up to the first -1, at most 100 of them.
	 */
	public static int getTotalScore(FileIO fh)
	{
		int recordCount = 0;
		int totalScore = 0;
		BufferedReader r = null;
		try
		{
			r = new BufferedReader(new InputStreamReader(fh.readFile("MainActivity")));				
			String s1 = r.readLine();
			// The four header lines are only consumed; parseBoolean never throws, so the fourth
			// line, the level count, is skipped rather than parsed.
			Boolean.parseBoolean(s1);
			String s2 = r.readLine();
			Boolean.parseBoolean(s2);
			String s3 = r.readLine();
			Boolean.parseBoolean(s3);
			String s4 = r.readLine();
			Boolean.parseBoolean(s4);
		    for(int i = 0;i < 100;i++)
			{
			    String s = r.readLine();
			    int score = Integer.parseInt(s);
			    if(score != -1)
			    {
			    	recordCount++;
			    	totalScore += score;
			    }
			    else
			    	break;
			}
		}catch(IOException ex){
		}catch(NumberFormatException ex){
		}
		finally {
			try
			{
				if(r != null)
					r.close();
			}
			catch(IOException ex){
			}
		}		
		// Packs count and sum into one int: scores 50 and 70 then -1 give 2 * 1000000 + 120 =
		// 2000120, and a sum of a million or more spills into the count part.
		return(recordCount*1000000 + totalScore);
	}

	/**
	 * Returns one more than the number of leading stored scores that are not -1, reading at most
	 * 100, so a file whose first score is -1 gives 1.
	 */
	public static int countLevels(FileIO fh)
	{
		int count = 0;
		BufferedReader r = null;
		try
		{
			r = new BufferedReader(new InputStreamReader(fh.readFile("MainActivity")));    			
			Boolean.parseBoolean(r.readLine());
			Boolean.parseBoolean(r.readLine());
			Boolean.parseBoolean(r.readLine());
			Boolean.parseBoolean(r.readLine());
		    for(int i =0 ;i < 100;i++)
		    {
		    	if(Integer.parseInt(r.readLine()) != -1)
		    		count++;
		    	else
		    		break;
		    }	
		}catch(IOException ex){
		}catch(NumberFormatException ex){
		}
		finally {
			try
			{
				if(r != null)
					r.close();
			}
			catch(IOException ex){
			}
		}
		count++;
		return count;
	}
	
	/**
	 * Spreads totalScore evenly over the first levelCount levels, clears every later level to -1,
	 * and rewrites the file with the current settings; zero levelCount throws ArithmeticException
	 * before anything is written, and above 1000 the remainder is never stored.
	 */
	public static void distributeScore(FileIO fh, int levelCount, int totalScore)
	{
		BufferedWriter wr = null;
		int q = totalScore / levelCount;
		int rem = totalScore % levelCount;
		try
		{
		    wr = new BufferedWriter(new OutputStreamWriter(fh.writeFile("MainActivity")));
		    
	    	wr.write(Boolean.toString(soundEnabled));
	    	wr.write("\n");
	    	wr.write(Boolean.toString(musicEnabled));
	    	wr.write("\n");
	    	wr.write(Boolean.toString(vibrateEnabled));
	    	wr.write("\n");
	    	wr.write(Integer.toString(unlockedLevels));
	    	wr.write("\n");
		    for(int i =0 ;i < 1000;i++)
		    {
		    	if(i < levelCount)
		    	{
		    		// Example: totalScore 10 over 3 levels gives q 3 and rem 1, stored as 3, 3, 4.
		    		if(i+1 == levelCount)
		    		{
		    			wr.write(Integer.toString(q+rem));
		    			scores[i] = q+rem;
		    		}
		    		else
		    		{
		    			wr.write(Integer.toString(q));
		    			scores[i] = q;
		    		}
		    	}
		    	else
		    	{
		    		wr.write("-1");
	    			scores[i] = -1;
		    	}
	    		wr.write("\n");
		    }				
		}catch(IOException ex){
		}
		finally {
			try
			{
				if(wr != null)
					wr.close();
			}
			catch(IOException ex){
			}
		}
		return;
	}
}
