/*
 * Swing plain-text document that lets an insertion through only when the full text it would
 * produce can be parsed by the supplied Format.
 */
package unnamed;

import java.text.Format;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FormattedDocument extends PlainDocument {
	private Format format;
	private ParsePosition parsePosition;
	private StringBuffer buffer;

	public Format getFormat() {
		return format;
	}

	/**
	 * Ensures that the text inserted matches the specified format.
	 */

	public void insertString(int offset, String text, AttributeSet attribute) throws BadLocationException {
		// Rebuilds the would-be text in the reused buffer: the current contents with the new text
		// spliced in at offset.
		buffer.delete(0, buffer.length());
		buffer.append(getText(0, getLength()));
		String newText = buffer.insert(offset, text).toString();

		// parseObject advances this position, so it has to start from zero on every check.
		parsePosition.setIndex(0);
		if (format.parseObject(newText, parsePosition) != null) {

			// Insert only if the resulting text can be parsed.

			super.insertString(offset, text, attribute);
		}
	}

	public FormattedDocument(Format format) {
		this.format = format;
		this.parsePosition = new ParsePosition(0);
		this.buffer = new StringBuffer();
	}
}
