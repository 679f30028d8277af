/*
 * Turns the server's tagged text stream into listener calls. receive queues each "<tag>text"
 * message with control codes removed, and nothing reaches listeners until finish handles the whole
 * queued batch. finish first builds a battle Event or end-of-round data, then sums and removes
 * experience messages, then dispatches each remaining message by its tag. When the constructor is
 * given a Vector, the parser uses it directly as its listener list, so listeners added here and
 * listeners added by the caller are shared. After every finish the queue is emptied and each
 * listener's refresh is called.
 */
package unnamed;

import cn.jalvotia.robber.UiHelper;

import java.util.Calendar;
import java.util.Vector;

public final class PacketParser {
    private Vector listeners = new Vector();
    private Vector pendingMessages = new Vector();

    public PacketParser(Vector callbacks) {
        if (null != callbacks) {
            this.listeners = callbacks;
        }
    }

    /**
     * Order matters: battle or map-fight detection first, then experience collection (which
     * removes messages), then per-message dispatch. Listeners are refreshed and the batch is
     * cleared even if decoding throws, so a bad message is not decoded again with the next batch.
     */
    public final void finish() {
        Log.write("************packet finish*******************\n");
        try {
            // 自动战斗
            boolean combat = false;

            // One message starting with "combat" anywhere in the batch makes the whole batch a
            // battle snapshot.
            for (int i = 0; i < pendingMessages.size(); i++) {
                TaggedText message = (TaggedText) pendingMessages.elementAt(i);
                if (message.text.startsWith("combat")) {
                    combat = true;
                    break;
                }
            }

            if (combat) {
                Event battle = new Event();

                // The batch holds at least the combat message here, so the last element exists.
                // Auto mode is on only when that last message starts with "auto".
                battle.setAuto(((TaggedText) pendingMessages.elementAt(pendingMessages.size() - 1)).text.startsWith("auto"));

                CharacterStats mainUnit = null;

                // Index 0 is skipped. Person, skill and pet lines are recognized by prefix, and
                // other lines are ignored.
                for (int i = 1; i < pendingMessages.size(); i++) {
                    String str = ((TaggedText) pendingMessages.elementAt(i)).text;
                    if (str.startsWith("person")) {

                        CharacterStats detail = new CharacterStats();
                        // The side comes from the fixed characters 7 to 9. Example: for "person
                        // 101 Xabc,12000,7,300,50" the side is 101. Field 1 is 12000, which is at
                        // least 10000, so the leading X is dropped and the name is "abc". The unit
                        // gets id 7, hp 300 and mp 50, and it becomes the deputy of the latest
                        // main unit.
                        int side = Integer.parseInt(str.substring(7, 10));
                        String[] parts = UiHelper.split(str, ",");
                        int id = Integer.parseInt(parts[1]);
                        String name = parts[0];
                        int tmp = name.lastIndexOf(' ');
                        name = name.substring(tmp + 1);
                        if (id >= 10000 || id == 48) {
                            name = name.substring(1);
                        }
                        detail.setName(name);

                        detail.setId(Integer.parseInt(parts[2]));
                        detail.setHp(Integer.parseInt(parts[3]));
                        detail.setMp(Integer.parseInt(parts[4]));
                        // Field 1 below 10000 and not 48 marks a main unit. Any other unit becomes
                        // the deputy of the latest main unit, unless no main unit exists yet, in
                        // which case it becomes the main unit itself. Only main units are added to
                        // the party (side under 100) or to the enemies.
                        if ((id < 10000 && id != 48) || null == mainUnit) {
                            mainUnit = detail;

                            if (side < 100) {
                                battle.addPartyMember(detail);
                            } else if (side >= 100) {
                                battle.addEnemy(detail);
                            }
                        } else {
                            mainUnit.setDeputy(detail);
                        }
                    } else if (str.startsWith("skill")) {
                        // Entries after the first '|' each describe one skill. The last character
                        // sets the mode (0, 1 or 3), and any other character leaves the mode at
                        // its default. The id is the number between the first '[' and the next
                        // ']', so "[12]..." gives id 12; without brackets no id is set.
                        String[] parts = UiHelper.split(str, "|");
                        for (int j = 1; j < parts.length; j++) {
                            String attr = parts[j];
                            char state = attr.charAt(attr.length() - 1);
                            Skill sk = new Skill();
                            switch (state) {
                                case '0':
                                    sk.setMode(0);
                                    break;
                                case '1':
                                    sk.setMode(1);
                                    break;
                                case '3':
                                    sk.setMode(3);
                                    break;
                                default:
                                    break;
                            }
                            sk.setName(extractName(attr));

                            int index1 = attr.indexOf('[');
                            int index2 = attr.indexOf(']', index1);
                            if (index1 != -1 && index2 != -1) {
                                sk.setId(Integer.parseInt(attr.substring(index1 + 1, index2)));
                            }

                            battle.addSkill(sk);
                        }
                    } else if (str.startsWith("pets")) {
                        // Pet entries use the same format as skill entries.
                        String[] parts = UiHelper.split(str, "|");
                        for (int j = 1; j < parts.length; j++) {
                            String pet = parts[j];
                            char state = pet.charAt(pet.length() - 1);
                            PetEntry entry = new PetEntry();

                            switch (state) {
                                case '0':
                                    entry.setMode(0);
                                    break;
                                case '1':
                                    entry.setMode(1);
                                    break;
                                case '3':
                                    entry.setMode(3);
                                    break;
                                default:
                                    break;
                            }

                            entry.setName(extractName(pet));

                            int index1 = pet.indexOf('[');
                            int index2 = pet.indexOf(']', index1);
                            if (index1 != -1 && index2 != -1) {
                                entry.setId(Integer.parseInt(pet.substring(index1 + 1, index2)));
                            }

                            battle.addPet(entry);
                        }
                    }
                }
                PacketListener x;
                for (int i = 0; i < this.listeners.size(); i++) {
                    x = (PacketListener) this.listeners.elementAt(i);
                    x.startBattle(battle);
                }
            } else {
                boolean mapFight = false;
                for (int i = 0; i < pendingMessages.size(); i++) {
                    String str = ((TaggedText) pendingMessages.elementAt(i)).text;
                    // When no combat message is present, a message that begins with "act" and
                    // lacks the excluded marker text means a map fight round ended in this batch.
                    if (str.indexOf("act") == 0 && str.indexOf("天斌") == -1) {
                        mapFight = true;
                        break;
                    }
                }
                if (mapFight) {
                    Vector ranges = new Vector();
                    boolean fightEnded = false;
                    Boolean auto = null;
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        String str = ((TaggedText) pendingMessages.elementAt(i)).text;
                        if ("endfight".equals(str)) {
                            fightEnded = true;
                        }

                        // A later auto message overrides an earlier one. auto stays null when the
                        // batch has none, which lets listeners tell that case apart from false.
                        if (str.startsWith("auto")) {
                            char c = str.charAt(str.length() - 1);
                            if (c == '1') {
                                auto = new Boolean(true);
                            } else {
                                auto = new Boolean(false);
                            }
                        } else if (str.startsWith("lm")) {
                            // The text after "lm " holds three comma-separated fields: selected,
                            // start and end. For example "lm 2,10,20" gives selected 2, start 10
                            // and end 20.
                            String[] parts = UiHelper.split(str.substring(3), ",");
                            Range range = new Range();
                            range.setSelected(Integer.parseInt(parts[0]));
                            range.setStart(Integer.parseInt(parts[1]));
                            range.setEnd(Integer.parseInt(parts[2]));
                            ranges.addElement(range);
                        }
                    }

                    dispatchFightEvents(ranges, auto, fightEnded);
                }
            }
            // 收取经验
            collectExperience(pendingMessages);

            // 按顺序执行各个命令.
            for (int i = 0; i < pendingMessages.size(); i++) {
                TaggedText message = (TaggedText) pendingMessages.elementAt(i);
                dispatchCommand(message.tag, message.text);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            this.pendingMessages.removeAllElements();
            for (int i = 0; i < this.listeners.size(); i++) {
                PacketListener cb = (PacketListener) this.listeners.elementAt(i);
                cb.refresh();
            }
        }
    }

    /**
     * Handles only pmg messages, and skips any message that contains 故事王. It adds up the numbers
     * that come right before each 经验 marker. The total goes to ownExp for messages starting with
     * 你得到 and to deputyExp for messages starting with 你的副官得到. Listeners get a single addExperience
     * call, and only when either total is positive.
     */
    private void collectExperience(Vector messages) {
        PacketListener x;
        int deputyExp = 0;
        int ownExp = 0;
        for (int i = 0; i < messages.size(); i++) {
            TaggedText tmp = (TaggedText) messages.elementAt(i);
            // 取得经验
            if ("pmg".equals(tmp.tag)) {
                if (tmp.text.indexOf("故事王") != -1) {
                    continue;
                }
                if (tmp.text.indexOf("经验") != -1) {
                    // 收取经验
                    String str = tmp.text;

                    int expAdd = 0;
                    int xIndex;
                    // Trace for "你得到100点经验": the marker is at 7 with offset 2. The scan steps left
                    // past 点 to 6, with offset 3. The digit run covers 3 to 5, so "100" is added.
                    // Then str becomes the text after index 9, which is empty, and the loop ends.
                    while ((xIndex = str.indexOf("经验")) != -1) {
                        int offset = "经验".length();
                        // 向左查找数字
                        while (xIndex - 1 >= 0 && (str.charAt(xIndex - 1) < '0' || str.charAt(xIndex - 1) > '9')) {
                            xIndex--;
                            offset++;
                        }

                        int left = -1;

                        int offset2 = xIndex - 1;
                        while ((offset2 >= 0) && (str.charAt(offset2)) >= '0' && (str.charAt(offset2) <= '9')) {
                            left = offset2;
                            offset2 = offset2 - 1;
                        }
                        // If no digits come before the marker, left stays -1 and nothing is added.
                        // The cut still moves past the marker, because offset grew with every
                        // character skipped.
                        if (left != -1 && left < xIndex) {
                            String sub = str.substring(left, xIndex);
                            expAdd += Integer.parseInt(sub);
                        }
                        str = str.substring(xIndex + offset);
                    }

                    if (tmp.text.startsWith("你得到")) {
                        ownExp += expAdd;
                        // A message that also reports 任务条件已满足 is kept, so it is still dispatched.
                        // removeElementAt(i--) keeps the index on the next message after a
                        // removal.
                        if (tmp.text.indexOf("任务条件已满足") == -1) {
                            messages.removeElementAt(i--);
                        }
                    } else if (tmp.text.startsWith("你的副官得到")) {
                        deputyExp += expAdd;
                        messages.removeElementAt(i--);
                    }
                }
            }
        }
        if (ownExp > 0 || deputyExp > 0) {
            for (int i = 0; i < this.listeners.size(); i++) {
                x = (PacketListener) this.listeners.elementAt(i);
                x.addExperience(ownExp, deputyExp);
            }
        }
    }

    private void dispatchFightEvents(Vector ranges, Boolean auto, boolean fightEnded) {
        for (int k = 0; k < listeners.size(); k++) {
            PacketListener callback = (PacketListener) listeners.elementAt(k);
            callback.endRound(ranges, auto, fightEnded);
        }
    }

    /**
     * Returns the text between the first ']' and the last character with code 24. When either is
     * missing, the whole entry is returned, including its brackets and mode character.
     */
    private static String extractName(String attr) {
        int left = attr.indexOf(']');
        int right = attr.lastIndexOf(24);
        if (left != -1 && right != -1) {
            return attr.substring(left + 1, right);
        }
        return attr;
    }

    /**
     * Example: "<msg>hello" queues tag "msg" with text "hello". Anything before '<' is dropped,
     * and only the first '>' closes the tag. A message without '<' before '>' is ignored without
     * any error.
     */
    public final void receive(String data) {
        if (data == null) {
            return;
        }
            int index1 = data.indexOf('<');
            int index2 = data.indexOf('>');
            if (index1 != -1 && index2 != -1 && index1 < index2) {
                String tag = data.substring(index1 + 1, index2);
                data = data.substring(index2 + 1);
                // Control codes are stripped from the text only. The tag keeps its 0x1d
                // separators, which the imold branch splits on.
                this.pendingMessages.addElement(new TaggedText(tag, stripControlCodes(data)));
            }
        }

    /**
     * The first matching branch wins, so the order matters. The exact pmg commands for the quit
     * prompt and the announcement are tested before the generic pmg branch, which would otherwise
     * catch them. A command that matches no branch is ignored.
     */
    private void dispatchCommand(String command, String payload) {
        PacketListener x;
        Calendar cal;
        int i;
        if ("netstop".equals(command)) {
            for (i = 0; i < this.listeners.size(); i++) {
                x = (PacketListener) this.listeners.elementAt(i);
                x.endSession();
            }
        } else if ("cid".equals(command)) {
            // player detail
            for (i = 0; i < this.listeners.size(); i++) {
                x = (PacketListener) this.listeners.elementAt(i);
                x.showDetail(payload);
            }
        } else if (command.startsWith("imold")) {
            // 私聊消息
            String[] parts = UiHelper.split(command, "\u001d");

            // At least four 0x1d-separated fields are needed. The tag is field 2 after its first
            // '}', and the message is the payload after the first full-width colon '：'. The time
            // stamp is taken when the message is dispatched, not when it was received.
            if (parts.length < 4) {
                Log.write("invalid private message: " + command);
                return;
            }

            LogEntry entry = new LogEntry();
            String tag = parts[2];
            int index3 = tag.indexOf('}');
            if (index3 != -1) {
                tag = tag.substring(index3 + 1);
            }

            String userid = parts[3];
            userid = userid.substring(0, userid.length() - 1);
            String message = payload;
            int index4 = payload.indexOf('：');
            if (index4 != -1) {
                message = payload.substring(index4 + 1);
            }

            cal = Calendar.getInstance();

            entry.setTag(tag);
            entry.setMessage(message);
            entry.setTime(cal);

            for (i = 0; i < this.listeners.size(); i++) {
                x = (PacketListener) this.listeners.elementAt(i);
                x.setModel(entry);
            }
        } else if ("pmg(c:[e]确定|[d]取消)".equals(command)
                && payload.indexOf("UCWEB") != -1 && payload.indexOf("推荐") != -1) {
            for (i = 0; i < this.listeners.size(); i++) {
                x = (PacketListener) this.listeners.elementAt(i);
                x.confirmQuit();
            }
        } else if (command.startsWith("msg")) {
            notifyMessage(payload);
        } else if ("log_suc".equals(command)) {
            notifyLogSuccess();
        } else if ("title".equals(command)) {
            notifyTitle(payload);
        } else if ("r".equals(command)) {
            handleServerCommand(payload);
        } else if ("pmg(i)(c:[~ok]确定|)".equals(command) && payload.startsWith("公告")) {
            notifyAnnouncement(payload);
        } else if (command.startsWith("pmg") && !command.startsWith("pmg(_)")) {
            // Only the text after the last '>' of the payload is shown, or the whole payload when
            // it has no '>'.
            int index3 = payload.lastIndexOf('>');
            if (index3 == -1) {
                notifyPopup(payload);
            } else {
                notifyPopup(payload.substring(index3 + 1));
            }
        } else if (payload.startsWith("游戏角色各线互通")) {
            // The session id is the command text between its first ':' and its last character. For
            // example "x:abc123)" gives "abc123". Listeners receive it as a ticket, and
            // GameConnection reacts by stopping its reconnect on logout.
            int index3 = command.indexOf(':');
            String sid = command.substring(index3 + 1, command.length() - 1);
            Log.write("session id: " + sid);
            notifySessionId(sid);
        } else if (command.startsWith("menu")) {
            // 点击npc后会跳到这里
            int index3 = payload.indexOf('|');
            if (index3 != -1) {
                String title = payload.substring(0, index3);
                String[] items = UiHelper.split(payload.substring(index3 + 1),
                        "|");
                for (i = 0; i < this.listeners.size(); i++) {
                    x = (PacketListener) this.listeners.elementAt(i);
                    x.setChoices(title, items);
                }
            }
        }
    }

    private void notifyMessage(String payload) {
        // 以 "..." 结尾且末尾 '{' 未闭合时, 去掉该 '{' 之后的内容
        int leftIndex = payload.lastIndexOf('{');
        int rightIndex = payload.indexOf('}', leftIndex);
        if (leftIndex != -1 && rightIndex == -1
                && payload.endsWith("...")) {
            payload = payload.substring(0, leftIndex);
        }

        for (int i = 0; i < this.listeners.size(); i++) {
            PacketListener x = (PacketListener) this.listeners.elementAt(i);
            x.showHint(payload);
        }
    }

    private void notifyLogSuccess() {
        PacketListener x;
        for (int i = 0; i < this.listeners.size(); i++) {
            x = (PacketListener) this.listeners.elementAt(i);
            x.confirmLogin();
        }
    }

    private void notifyTitle(String payload) {
        int index3;
        // The title is cut at the first full-width '（' and then at the first ASCII '('. For
        // example "Hero(Lv5)" becomes "Hero".
        if ((index3 = payload.indexOf('（')) != -1) {
            payload = payload.substring(0, index3);
        }

        if ((index3 = payload.indexOf('(')) != -1) {
            payload = payload.substring(0, index3);
        }

        for (int i = 0; i < this.listeners.size(); i++) {
            PacketListener x = (PacketListener) this.listeners.elementAt(i);
            x.setText(payload);
        }
    }

    private void notifySessionId(String sid) {
        PacketListener x;
        for (int i = 0; i < this.listeners.size(); i++) {
            x = (PacketListener) this.listeners.elementAt(i);
            x.setTicket(sid);
        }
    }

    private void handleServerCommand(String payload) {
        if (payload.startsWith("charset")) {
            String[] options;
            // The first field, "charset" itself, is dropped, so "charset|a|b" gives the options
            // {a, b}.
            options = UiHelper.split(payload, "|");
            String[] buf = new String[options.length - 1];
            System.arraycopy(options, 1, buf, 0, buf.length);
            options = buf;

            for (int i = 0; i < this.listeners.size(); i++) {
                PacketListener x = (PacketListener) this.listeners.elementAt(i);
                x.setOptions(options);
            }
        } else if (payload.startsWith("killcycle")) {

            // The cycle count is the number after the first space, so "killcycle 5" gives 5.
            int index3 = payload.indexOf(' ');
            int num = Integer.parseInt(payload.substring(index3 + 1));

            for (int i = 0; i < this.listeners.size(); i++) {
                PacketListener x = (PacketListener) this.listeners.elementAt(i);
                x.setKillCycle(num);
            }
        } else if ("endfight".equals(payload)) {
            for (int i = 0; i < this.listeners.size(); i++) {
                PacketListener x = (PacketListener) this.listeners.elementAt(i);
                x.endFight();
            }
        } else if (payload.startsWith("npc")) {
            // The NPC id starts at index 4, right after "npc ". For example "npc 1003:hello" gives
            // id 1003 and text "hello".
            int index3 = payload.indexOf(':');
            if (index3 != -1) {
                int npcid = Integer
                        .parseInt(payload.substring(4, index3));
                String text = payload.substring(index3 + 1);
                for (int i = 0; i < this.listeners.size(); i++) {
                    PacketListener x = (PacketListener) this.listeners.elementAt(i);
                    x.setNamedText(npcid, text);
                }
            }
        }
    }

    private void notifyAnnouncement(String payload) {
        for (int i = 0; i < this.listeners.size(); i++) {
            PacketListener x = (PacketListener) this.listeners.elementAt(i);
            x.showError(payload);
        }
    }

    private void notifyPopup(String payload) {
        for (int i = 0; i < this.listeners.size(); i++) {
            PacketListener x = (PacketListener) this.listeners.elementAt(i);
            x.showMessage(payload);
        }
    }

    /**
     * Appends to the shared listener Vector, so when the constructor was given a Vector, the
     * caller also sees this listener.
     */
    public final void addListener(PacketListener callback) {
        this.listeners.addElement(callback);
    }

    private static String stripControlCodes(String data) {
        if (data == null) {
            return null;
        }
        int idx;
        String s = data;

        // ^[0m or ^[4m
        while ((idx = s.indexOf('\u001b')) != -1) {
            s = s.substring(0, idx) + s.substring(idx + 2);
        }

        // 0x1d
        while ((idx = s.indexOf('\u001d')) != -1) {
            s = s.substring(0, idx) + s.substring(idx + 1);

        }

        return s;
    }
}
