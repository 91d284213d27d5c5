/*
 * Reads user settings from XML-like text by taking the text between named tags, and writes the
 * same tag names back out. The settings object parseUserInfo builds comes from the id, challenge,
 * primary and backup file tags, plus an optional logged_in flag and an optional frame block.
 */
package unnamed;

import java.io.File;

/**
Reads user settings from XML text and writes them back as XML. */

public class UserInfoXml
{
	/**
	 * Returns null when there is no user_info element. Otherwise it reads each tag inside that
	 * element.
	 */
	public static CacheSettings parseUserInfo(StringBuffer cs)
	{
		String content = TextUtil.between(
			"<user_info>", "</user_info>", cs);
			
		if (content == null)
		{
			return null;
		}
		
		String u = TextUtil.between(
			"<id>", "</id>", content);
		String c = TextUtil.between(
			"<challenge>", "</challenge>", content);
		File primaryFile = new File(TextUtil.between(
			"<primary_file>", "</primary_file>", content));
		File backupFile = new File(TextUtil.between(
			"<backup_file>", "</backup_file>", content));	
		String le = TextUtil.between(
			"<logged_in>", "</logged_in>", content);
			
		ProjectSettings ui = new ProjectSettings(u, c, primaryFile, backupFile);
		
		// When logged_in is missing, the enabled state is left as the constructor set it.
		if (le != null)
		{
			ui.setEnabled(Boolean.valueOf(le).booleanValue());
		}
		
		content = TextUtil.between(
			"<frame>", "</frame>", content);
			
		// A frame block is optional, but when present its x, y, width and height must all parse as
		// integers or parseInt throws.
		if (content != null)
		{
			String x = TextUtil.between(
				"<x>", "</x>", content);
			String y = TextUtil.between(
				"<y>", "</y>", content);
			
			ui.setLocation(Integer.parseInt(x), Integer.parseInt(y));
			
			x = TextUtil.between(
				"<width>", "</width>", content);
			y = TextUtil.between(
				"<height>", "</height>", content);
			
			ui.setSize(Integer.parseInt(x), Integer.parseInt(y));
		}
		
		return ui;
	}
	
	/**
	 * Writes each of the first five tags on its own line, with absolute paths for both
	 * directories; the frame values follow on one line with no newline before the closing tag.
	 */
	public static StringBuffer toXml(CacheSettings w)
	{
		StringBuffer cs = new StringBuffer("<user_info>").append('\n');
		cs.append("<id>").append(w.getUserName()).append("</id>").append('\n');
		cs.append("<challenge>").append(w.getCachePath()).append("</challenge>").append('\n');
		cs.append("<primary_file>").append(w.getCacheDir().getAbsolutePath()).
			append("</primary_file>").append('\n');
		cs.append("<backup_file>").append(w.getBackupDir().getAbsolutePath()).
			append("</backup_file>").append('\n');
		cs.append("<logged_in>").append(w.isEnabled()).append("</logged_in>").append('\n');
		
		cs.append("<frame>").append("<x>").append(w.getX()).append("</x>");
		cs.append("<y>").append(w.getY()).append("</y>");
		cs.append("<width>").append(w.getWidth()).append("</width>");
		cs.append("<height>").append(w.getHeight()).append("</height>");
		cs.append("</frame>");
		
		cs.append("</user_info>");
		
		return cs;
	}
}
