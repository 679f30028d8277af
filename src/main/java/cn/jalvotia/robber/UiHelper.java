/*
 * Static helpers for a MIDP user interface and the data it receives. They build a text-input Form
 * whose two commands stay in static fields for later lookup, and they draw icons by decoding a
 * masked resource once and showing one 16-pixel cell through a temporary clip. The class also
 * holds small string and time formatters and a pair of byte-masking routines. Its scanner walks a
 * received byte buffer record by record and hands the text lines it finds to a PacketParser, then
 * calls finish. The about-screen and icon caches are filled on first use and never reset.
 */
package cn.jalvotia.robber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutScreen;
import unnamed.Appearance;
import unnamed.BorderLayout;
import unnamed.Canvas2;
import unnamed.Component;
import unnamed.Container;
import unnamed.Drawable;
import unnamed.DisplayManager;
import unnamed.PacketParser;
import unnamed.Log;
import unnamed.Size;
import unnamed.Sprite;
import unnamed.TextInputHandler;
import unnamed.TextItem;

/**
 * UI相关的helper
 *
 */
public final class UiHelper {
    /**
     * Both commands are replaced on every showTextInput call, so the getters at the end return the
     * commands of the most recent form, or null before the first form is shown.
     */
    private static Command confirmCommand = null;
    private static Command emoticonCommand = null;
    private static Drawable aboutScreen = null;
    /**
     * The sprite and the image are decoded separately from the same resource, each on first use by
     * its own drawing method.
     */
    private static Sprite iconSprite = null;
    private static Image iconImage = null;

    /**
     * Calendar months are zero-based, hence the + 1. No field is zero-padded, so 5 March 09:07:03
     * gives "3-5 9:7:3".
     */
    public static String formatDateTime(Calendar cal) {
        StringBuffer sb = new StringBuffer();

        sb.append(cal.get(Calendar.MONTH) + 1).append("-").append(cal.get(Calendar.DAY_OF_MONTH)).append(" ");
        sb.append(cal.get(Calendar.HOUR_OF_DAY)).append(":").append(cal.get(Calendar.MINUTE)).append(":").append(cal.get(Calendar.SECOND));

        return sb.toString();
    }

    /**
     * Creates fresh OK and CANCEL commands and makes the form current on the MIDlet's display.
     * What either command does is left to FormCommandListener, which receives the field, the form,
     * the handler and both parents.
     */
    public static void showTextInput(TextInputHandler handler, String title, int maxLength, int options, String defaultString, MIDlet parent, Drawable parentDrawable) {
        confirmCommand = new Command("确定", Command.OK, 1);
        emoticonCommand = new Command("表情", Command.CANCEL, 2);

        Form form = new Form(title);
        TextField field = new TextField("", defaultString, maxLength, options);
        form.append(field);
        form.addCommand(emoticonCommand);
        form.addCommand(confirmCommand);
        form.setCommandListener(new FormCommandListener(parentDrawable, handler, field, parent, form));

        Display.getDisplay(parent).setCurrent(form);
    }

    /**
     * 弹出界面
     * @param drawable 父drawable
     */
    public static void showAboutScreen(Drawable drawable) {
        // Built only once, with the drawable from the first call; the argument of any later call
        // is ignored.
        if (aboutScreen == null) {
            aboutScreen = new AboutScreen(drawable);
        }
        DisplayManager.getInstance().showScreen(aboutScreen);
    }

    /**
     * 创建面板容器
     * @param leftString 左侧部分内容
     * @param centerComponent 中间部分内容
     * @param height 未使用
     */
    public static Container createMainPanel(String leftString, Component centerComponent, int height) {
        Container container = new Container(new BorderLayout());

        TextItem left = new TextItem(leftString);

        // The label keeps its own height but is widened to at least 50, so a 30-wide label becomes
        // 50 while a 70-wide one stays 70.
        Size size = left.getSize();
        size.setWidth(Math.max(size.getWidth(), 50));
        left.setPreferredSize(size);

        Appearance style = left.getStyle();
        style.setBackgroundTransparency(100, false);

        container.addWithConstraint("West", left);
        container.addWithConstraint("Center", centerComponent);

        return container;
    }

    public static final void drawSpriteIcon(Canvas2 canvas, int x, int y, int index) {
        if (iconSprite == null) {
            String name = "/data/" + "ico" + ".dat";
            byte[] data;
            // The resource bytes are transformed in place by xorChain, keyed by the low byte of
            // their length, before decoding. If the resource cannot be read, readResource returns
            // null and data.length throws NullPointerException.
            xorChain(data = readResource(name), (byte) data.length);
            iconSprite = Sprite.createImage(data, 0, data.length);
        }

        // The caller's clip is saved here and restored after drawing, so only the 16x16 cell is
        // affected.
        int height = canvas.getClipHeight();
        int width = canvas.getClipWidth();
        int clipX = canvas.getClipLeft();
        int clipY = canvas.getClipTop();
        canvas.setClip(x, y, 16, 16);
        // The sheet is a grid of 16x16 cells with 100 / 11 = 9 cells per row, drawn shifted so the
        // chosen cell falls on the clip at (x, y). Index 20 gives column 20 % 9 = 2 and row 20 / 9
        // = 2, so the sheet is drawn at (x - 32, y - 32).
        canvas.paintWith(iconSprite, x - (index % (100 / 11) << 4), y - (index / (100 / 11) << 4));
        canvas.setClip(clipX, clipY, width, height);
    }

    /**
     * Uses the same cell arithmetic and clip handling as drawSpriteIcon, but for MIDP Graphics and
     * with its own cached Image.
     */
    public static final void drawImageIcon(Graphics g, int x, int y, int index) {
        if (iconImage == null) {
            String name = "/data/" + "ico" + ".dat";
            byte[] data;
            xorChain(data = readResource(name), (byte) data.length);
            iconImage = Image.createImage(data, 0, data.length);
        }

        int height = g.getClipHeight();
        int width = g.getClipWidth();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        g.setClip(x, y, 16, 16);
        g.drawImage(iconImage, x - (index % (100 / 11) << 4), y - (index / (100 / 11) << 4), Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, width, height);
    }

    /**
     * Reads the whole resource in 128-byte chunks. Any exception, including a missing resource,
     * yields null. The stream is closed in every case.
     */
    private static byte[] readResource(String resource) {
        byte[] data = null;
        InputStream inputStream = null;
        try {
            byte[] buffer = new byte[128];
            inputStream = Robber.getInstance().getClass().getResourceAsStream(resource);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int numBytes = 0;
            while ((numBytes = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, numBytes);
            }
            data = stream.toByteArray();
        } catch(Exception e) {
            e.printStackTrace();
            data = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return data;
    }

    /**
     * Adjacent separators yield empty strings, and a trailing separator yields a trailing empty
     * string: "a,,b," split on "," gives ["a", "", "b", ""]. Input without the separator gives a
     * single element. The separator must be non-empty, because an empty one is found at index 0 on
     * every pass.
     */
    public static String[] split(String original, String separator) {
        Vector nodes = new Vector();
        // Parse nodes into vector
        int index = original.indexOf(separator);
        while(index>=0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index+separator.length());
            index = original.indexOf(separator);
        }
        // Get the last node
        nodes.addElement(original);

        // Create splitted string array
        String[] result = new String[ nodes.size() ];
        if( nodes.size() > 0 ) {
            for(int loop = 0; loop < nodes.size(); loop++)
            {
                result[loop] = (String)nodes.elementAt( loop );
            }

        }
        return result;
    }

    /**
     * Reads a little-endian 16-bit value from the first two bytes and XORs it with 0xa5a5; bytes
     * 0x01, 0x00 give 0x0001 ^ 0xa5a5 = 0xa5a4. The array needs at least two bytes.
     */
    public static int readFrameLength(byte[] data) {
        return (((data[0] & 0xff) + ((data[1] & 0xff) << 8)) ^ 0x0000a5a5);
    }

    /**
     * Walks backward so each byte is XORed with its still unmodified predecessor, then XORs the
     * first byte with key. For example, {1, 2, 3} with key 3 becomes {2, 3, 1}. Empty input is
     * left unchanged.
     */
    public static void xorChain(byte[] buffer, byte key) {
        for (int i = buffer.length - 1; i > 0; i--) {
            buffer[i] ^= buffer[i - 1];
        }
        if (buffer.length > 0) {
            buffer[0] ^= key;
        }
    }

    private static String decodeUtf8(byte[] data){
        try {
            return new String(data, "UTF-8");
        } catch(Exception e) {
            return new String(data);
        }
    }

    /**
     * Reverses xorChain when its key was the array length as a byte. Each byte is XORed with the
     * already restored byte before it, and the first with the length, so {2, 3, 1} becomes {1, 2,
     * 3}. It works in place and returns the same array.
     */
    public static byte[] unmaskBytes(byte[] data) {
        byte preKey = (byte) data.length;
        for(int i=0; i < data.length; i++) {
            data[i] ^= preKey;
            preKey = data[i];
        }
        return data;
    }

    /**
     * A record whose first byte is negative or above 8 is a text line ending in 0x0A. Any other
     * record is binary, recognised by its third byte or otherwise skipped by a length prefix. Only
     * text lines reach the parser. A record that runs past the end stops the scan, and finish is
     * called only if at least one line was delivered.
     */
    public static void parsePackets(byte[] data, PacketParser parser) {
        int totalResume = 0;

        int lastPostion = 0;
        int finalPostion = 0;
        boolean begin = false;
        packets:
        while(finalPostion < data.length - 2) {
            if (data[finalPostion] < 0 || data[finalPostion] > 8) {
                int i = finalPostion;
                for(; i < data.length; i++){
                    if (data[i] == 0x0a) {
                        if (data[finalPostion] > 8 || (data[finalPostion] <= -17 && data[finalPostion] >= -64)) { // utf-8多字节字符的首字节位于-64到-17之间
                            if (! begin) {
                                Log.debug("************packet begin********************");
                                begin = true;
                                totalResume ++;
                            }
                            byte[] temp = new byte[i - finalPostion];
                            System.arraycopy(data, finalPostion, temp, 0, temp.length);
                            Log.debug(decodeUtf8(temp));
                            parser.receive(decodeUtf8(temp));
                        }
                        // The position moves past the newline whether or not the line was
                        // delivered, so lines starting with a byte from -128 to -65 or from -16 to
                        // -1 are consumed silently.
                        lastPostion = i + 1; // 0x0A
                        finalPostion = lastPostion;
                        break;
                    }
                }

                // No newline before the end means an incomplete line, so the rest of the buffer is
                // left unparsed.
                if (i >= data.length) {
                    break;
                }

                continue;
            }

            // Map record: the marker, a NUL-terminated name, a little-endian 16-bit size, then
            // size bytes of data, which are copied and skipped.
            if (data[finalPostion + 2] == 127) {
                Log.debug("parseMap");
                finalPostion += 3;
                int i = finalPostion;
                for(; i < data.length && data[i] != 0; i++);
                if (i >= data.length) {
                    break;
                }
                byte[] temp = new byte[i - finalPostion];
                System.arraycopy(data, finalPostion, temp, 0, temp.length);
                Log.debug(decodeUtf8(temp));
                finalPostion += temp.length + 1;
                if (finalPostion + 1 >= data.length) {
                    break;
                }
                int size = (data[finalPostion] & 0xff) + ((data[finalPostion + 1] & 0xff) << 8);
                Log.debug("地图数据大小：" + size);
                finalPostion += 2;
                if (size > data.length - finalPostion) {
                    break;
                }
                temp = new byte[size];
                System.arraycopy(data, finalPostion, temp, 0, temp.length);
                finalPostion += temp.length;
            } else if (data[finalPostion + 2] == 126) {
                Log.debug("preParse_a");
                finalPostion += 3;
                int i = finalPostion;
                for(; i < data.length && data[i] != 0; i++);
                if (i >= data.length) {
                    break;
                }
                // A one-byte name moves the position onto its terminating zero and rescans from
                // there instead of reading a size.
                if (i == finalPostion + 1) {
                    finalPostion = i;
                    continue;
                }
                byte[] temp = new byte[i - finalPostion];
                System.arraycopy(data, finalPostion, temp, 0, temp.length);
                Log.debug(decodeUtf8(temp));
                finalPostion += temp.length + 1;
                if (finalPostion + 1 >= data.length) {
                    break;
                }
                int size = (data[finalPostion] & 0xff) + ((data[finalPostion + 1] & 0xff) << 8);
                finalPostion += 2;
                // The size is added without a bounds check; an overrun simply ends the while loop
                // at its next test.
                finalPostion += size;
            } else if (data[finalPostion + 2] == 125) {
                Log.debug("解析精灵");
                finalPostion += 3;
                if (finalPostion >= data.length) {
                    break;
                }
                // One count byte, then for each entry a little-endian size, two more header bytes
                // and size bytes of payload. A count byte that reads as negative runs no entries.
                int length = data[finalPostion++];
                for(int i = 0; i < length; i++) {
                    if (finalPostion + 1 >= data.length) {
                        break packets;
                    }
                    int size = (data[finalPostion] & 0xff) + ((data[finalPostion + 1] & 0xff) << 8);
                    if (size > data.length - finalPostion - 4) {
                        break packets;
                    }
                    byte[] temp = new byte[size];
                    System.arraycopy(data, finalPostion + 4, temp, 0, temp.length);
                    finalPostion += temp.length + 4;
                }
            } else if (data[finalPostion + 2] == 124) {
                // Record layout: a NUL-terminated name, six skipped header bytes, a little-endian
                // size of at least 4, then a body with the key count in byte 2, the color count in
                // byte 3 and a NUL-terminated title from byte 4.
                Log.debug("preParse_d");
                finalPostion += 3;
                int i = finalPostion;
                for(; i < data.length && data[i] != 0; i++);
                if (i >= data.length) {
                    break;
                }
                byte[] temp = new byte[i - finalPostion];
                System.arraycopy(data, finalPostion, temp, 0, temp.length);
                Log.debug(decodeUtf8(temp));
                finalPostion = i + 1;
                finalPostion += 2 + 2 + 2;
                if (finalPostion + 1 >= data.length) {
                    break;
                }
                int size = (data[finalPostion] & 0xff) + ((data[finalPostion + 1] & 0xff) << 8);
                finalPostion += 2;
                if (size < 4 || size > data.length - finalPostion) {
                    break;
                }
                temp = new byte[size];
                System.arraycopy(data, finalPostion, temp, 0, temp.length);
                int keyCount = temp[2] & 0xff;
                int colorCount = temp[3] & 0xff;
                byte[] stringTable = new byte[keyCount * 6];
                String[] statusTable = new String[keyCount];
                byte[] colorTable = new byte[colorCount << 2];
                String title = null;
                try {
                    // If no zero byte ends the title, title stays null and key entries are read
                    // from offset 4.
                    int ptr = 4;
                    for(int k = 4; k < temp.length; k++) {
                        if (temp[k] == 0) {
                            byte[] titleBytes = new byte[k - 4];
                            System.arraycopy(temp, 4, titleBytes, 0, titleBytes.length);
                            title = new String(titleBytes, "UTF-8");
                            ptr = k + 1;
                            break;
                        }
                    }
                    for(int i1 = 0; i1 < keyCount; i1++) {
                        // Each key entry is four bytes followed by a NUL-terminated status string.
                        // The first byte is split low nibble then high, the second high then low,
                        // and the last two bytes are kept whole. A first byte of 0x2A gives 0xA,
                        // then 0x2.
                        stringTable[i1 * 6 + 0] = (byte) (temp[ptr + 0] & 0xf);
                        stringTable[i1 * 6 + 1] = (byte) ((temp[ptr + 0] >> 4) & 0xf);
                        stringTable[i1 * 6 + 2] = (byte) ((temp[ptr + 1] >> 4) & 0xf);
                        stringTable[i1 * 6 + 3] = (byte) (temp[ptr + 1] & 0xf);
                        stringTable[i1 * 6 + 4] = temp[ptr + 2];
                        stringTable[i1 * 6 + 5] = temp[ptr + 3];
                        ptr += 4;
                        for(int k = ptr; k < temp.length; k++) {
                            if (temp[k] == 0) {
                                byte[] statusBytes = new byte[k - ptr];
                                System.arraycopy(temp, ptr, statusBytes, 0, statusBytes.length);
                                statusTable[i1] = new String(statusBytes, "UTF-8");
                                ptr = k + 1;
                                break;
                            }
                        }
                    }
                    // Color entries follow the last status string, two bytes each, with each byte
                    // split low nibble then high into four table slots.
                    for(int i1 = 0; i1 < colorCount; i1++) {
                        colorTable[(i1 << 2) + 0] = (byte) (temp[ptr + (i1 << 1)] & 0xf);
                        colorTable[(i1 << 2) + 1] = (byte) ((temp[ptr + (i1 << 1)] >> 4) & 0xf);
                        colorTable[(i1 << 2) + 2] = (byte) (temp[ptr + (i1 << 1) + 1] & 0xf);
                        colorTable[(i1 << 2) + 3] = (byte) ((temp[ptr + (i1 << 1) + 1] >> 4) & 0xf);
                    }

                } catch(Exception e) {
                    // An index past the body lands here. The tables keep whatever was filled
                    // before the failure, and scanning continues.
                    e.printStackTrace();
                }
                System.out.println("标题：" + title);
                for(int i1 = 0; i1 < statusTable.length; i1++) {
                    // The two whole bytes of each key entry form a little-endian value, so 0x34,
                    // 0x12 gives 0x1234 = 4660.
                    int value = (stringTable[(i1 + 1) * 6 - 2] & 0xff) + (stringTable[(i1 + 1) * 6 - 1] << 8 & 0xff00);
                    System.out.println(value + "：" + statusTable[i1]);
                }
                finalPostion += temp.length;
                Log.debug(decodeUtf8(temp));
            } else {
                // Other records carry a big-endian length in their first two bytes, plus two
                // header bytes. The first byte is 0 to 8 here, because other values take the text
                // branch, so the unmasked shift stays non-negative. Bytes 0x01, 0x02 give 258 + 2
                // = 260.
                int length = (data[finalPostion] << 8) + (data[finalPostion + 1] & 0xff) + 2;
                if (finalPostion + length > data.length) {
                    break;
                } else {
                    finalPostion += length;
                }
            }
        }

        if (begin) {
            parser.finish();
        }
    }

    /**
     * Splits into days of 1440 minutes and hours of 60. Days and hours are printed only when
     * positive, and minutes always: 1505 gives "1天1小时5分钟", and 0 gives "0分钟".
     */
    public static String formatMinutes(int minutes) {
        int days = minutes / 1440;
        int hours = (minutes - days * 1440) / 60;
        minutes = minutes - days * 1440 - hours * 60;

        StringBuffer sb = new StringBuffer();
        if (days > 0) sb.append(days).append("天");
        if (hours > 0) sb.append(hours).append("小时");
        sb.append(minutes).append("分钟");

        return sb.toString();
    }

    static Command getConfirmCommand() {
        return confirmCommand;
    }

    static Command getEmoticonCommand() {
        return emoticonCommand;
    }
}
