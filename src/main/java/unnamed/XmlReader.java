/*
 * Reads characters one at a time through read(), which first returns a single pushed-back
 * character; readName and the text loop push back the character that ended them. next() keeps the
 * name and attribute table of the last tag, clearing the attributes for each new tag and for the
 * end tag made up for a self-closing one. Comments and declarations are consumed whole by
 * skipMarkup.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

/**
 * 简单的 XML 读取器：a small pull parser over a Reader, enough for the map file.
 *
 * <P>next() returns 1 at the end of the document, 2 for a start tag and 3 for an end tag; a
 * self-closing tag gives a start tag and then an end tag. Text, comments, the XML declaration and
 * other markup give 4 and are skipped by the caller. Entity references are not decoded.
 */
final class XmlReader {

    static final int END_DOCUMENT = 1;
    static final int START_TAG = 2;
    static final int END_TAG = 3;
    static final int OTHER = 4;

    private final Reader reader;
    /** One character read ahead, or -2 for none. */
    private int peeked = -2;

    private String name = null;
    private Hashtable attributes = new Hashtable();
    /** Set by a self-closing tag: the next call returns its end tag. */
    private boolean closePending = false;

    XmlReader(Reader reader) {
        this.reader = reader;
    }

    final int next() throws IOException {
        if (closePending) {
            closePending = false;
            attributes.clear();
            return END_TAG;
        }
        int c = read();
        if (c == -1) {
            return END_DOCUMENT;
        }
        if (c != '<') {
            // Text up to the next tag.
            while (c != -1 && c != '<') {
                c = read();
            }
            // The '<' that ended the text is pushed back, so the next call starts at the tag.
            peeked = c;
            return OTHER;
        }
        c = read();
        // '!' and '?' start markup that carries no tag name.
        if (c == '!' || c == '?') {
            skipMarkup(c);
            return OTHER;
        }
        attributes.clear();
        if (c == '/') {
            // End tag: the name is read, then everything up to '>' is dropped.
            name = readName(read());
            skipTo('>');
            return END_TAG;
        }
        name = readName(c);
        while (true) {
            c = skipSpace(read());
            // When the input ends inside a start tag, END_DOCUMENT is returned and the unfinished
            // tag is lost.
            if (c == -1) {
                return END_DOCUMENT;
            }
            if (c == '>') {
                return START_TAG;
            }
            // Example: <a x="1"/> first returns START_TAG with name a and x set; the next call
            // returns END_TAG with name still a and no attributes.
            if (c == '/') {
                skipTo('>');
                closePending = true;
                return START_TAG;
            }
            String key = readName(c);
            c = skipSpace(read());
            // readName pushed back the character after the key, and skipSpace passes over any
            // blanks before '='.
            if (c != '=') {
                // An attribute without a value.
                peeked = c;
                attributes.put(key, "");
                continue;
            }
            // The first non-blank character after '=' is taken as the quote, and the value runs up
            // to the next occurrence of that same character, which is consumed.
            int quote = skipSpace(read());
            StringBuffer value = new StringBuffer();
            for (c = read(); c != -1 && c != quote; c = read()) {
                value.append((char) c);
            }
            attributes.put(key, value.toString());
        }
    }

    /**
     * The name of the last start or end tag.
     */
    final String getName() {
        return name;
    }

    /**
     * An attribute of the last start tag, or null.
     */
    final String getAttribute(String key) {
        return (String) attributes.get(key);
    }

    /**
     * -2 marks an empty push-back slot, because -1 is the end-of-stream value of Reader.read.
     */
    private int read() throws IOException {
        if (peeked != -2) {
            int c = peeked;
            peeked = -2;
            return c;
        }
        return reader.read();
    }

    private int skipSpace(int c) throws IOException {
        while (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
            c = read();
        }
        return c;
    }

    /**
     * Reads a name starting with c; the character after it is kept for the next read.
     */
    private String readName(int c) throws IOException {
        StringBuffer buffer = new StringBuffer();
        // Stops at '>', '/', '=', whitespace or end of input. If c is already one of these, the
        // name is empty.
        while (c != -1 && c != '>' && c != '/' && c != '=' && c != ' ' && c != '\t' && c != '\r'
                && c != '\n') {
            buffer.append((char) c);
            c = read();
        }
        // The character that stopped the name is pushed back, so the caller sees it on its next
        // read.
        peeked = c;
        return buffer.toString();
    }

    private void skipTo(int end) throws IOException {
        int c = read();
        while (c != -1 && c != end) {
            c = read();
        }
    }

    /**
     * Skips "<!-- ... -->", "<?...?>" and other "<!...>" markup; first is the character after '<'.
     */
    private void skipMarkup(int first) throws IOException {
        int c = read();
        if (first == '!' && c == '-') {
            // Discards the second '-' of "<!--".
            read();
            // Inside a comment: ends at "-->".
            int dashes = 0;
            for (c = read(); c != -1; c = read()) {
                // dashes counts consecutive '-', so "-->" ends the comment while a single '-'
                // inside does not; "--->" also ends it.
                if (c == '>' && dashes >= 2) {
                    return;
                }
                dashes = (c == '-') ? dashes + 1 : 0;
            }
            return;
        }
        // Any other markup ends at its first '>', including "<?...?>", whose closing '?' is simply
        // passed over.
        while (c != -1 && c != '>') {
            c = read();
        }
    }
}
