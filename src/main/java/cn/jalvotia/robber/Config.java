/*
 * Holds the login and connection settings shared through one static instance, plus an account
 * whitelist and a feature task list that are filled once when the class loads. Setters that change
 * which account, zone or character slot is used clear the stored ticket, so the next login does
 * not reuse it. encodeConnect builds the first bytes sent on a new connection and appends
 * encodeLogin. read and write persist a subset of the fields in one fixed order. Several static
 * accessors and setZone act only when given one exact chip ID string; otherwise they return a
 * locked result or do nothing.
 */
package cn.jalvotia.robber;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.BossGrabTask;
import unnamed.NpcTask;
import unnamed.FireTask;
import unnamed.FlightTask;
import unnamed.RingTask;
import unnamed.Persistable;

/**
 * 配置
 */
public final class Config implements Persistable {
	/**
	 * 允许登录的账号
	 */
	private static Vector accounts = new Vector();

	/**
	 * 功能任务
	 */
	private static Vector features = new Vector();

    static {
        // Static initializers run in textual order, so both vectors are filled before the instance
        // field below calls the constructor, which reads accounts.
        accounts.addElement("demo_account");

        features.addElement(FlightTask.getInstance());
        features.addElement(NpcTask.getInstance());
        features.addElement(BossGrabTask.getInstance());
        features.addElement(RingTask.getInstance());
        features.addElement(FireTask.getInstance());
    }

    /**
	 * 配置实例
	 */
	private static Config instance = new Config();

	/**
	 * Not persisted by read/write; it comes from the first whitelisted account in the constructor
	 * or from setUsername.
	 */
	private String username = "";
	/**
	 * 用户密码
	 */
	private String password = "";

	private int zone = 1;
	private int channel = 1;
	/**
	 * 1: 第一个角色, n: 第n个角色
	 */
	private int characterSlot = 1;
	/**
	 * 客户端连接主机地址
	 */
	private String host = "211.139.94.155";
	/**
	 * 客户端连接主机端口
	 */
	private transient int port = 5926;
	/**
	 * Sent after the '|' in encodeLogin; emptied whenever the account, zone or character slot
	 * changes, and never persisted.
	 */
	private transient String ticket = "";

	private boolean battleInfoShown = false;

	/**
	 * 启动自动重新连接及登录功能
	 */
	private boolean autoReconnect = true;
	/**
	 * Seconds that ReconnectTask counts down; only assigned here and not persisted, so every
	 * instance reports 35.
	 */
	private transient int timeout = 35;

	private int connectTimeout = 20;
	
	private int mode = 1;

    /**
     * Every construction replaces the shared instance, and it preselects the first whitelisted
     * account when the list is not empty.
     */
    public Config() {
        instance = this;
        if (!accounts.isEmpty()) {
            this.username = accounts.elementAt(0).toString();
        }
    }

	public final String getUsername() {
		return this.username;
	}

	/**
	 * Ignored unless chipID matches the expected string; a rejected call leaves both zone and
	 * ticket untouched.
	 */
	public final void setZone(int zone, String chipID) {
		if (!"mjsdv8xu".equals(chipID)) {
			return;
		}
		this.ticket = ""; // clear logged ticket
		this.zone = zone;
	}

	public final void setUsername(String username) {
		if (username == null) {
			return;
		}
		username = username.trim();
		// An empty whitelist accepts any name; otherwise only listed names are taken, compared
		// after trimming.
		if (accounts.isEmpty() || accounts.contains(username)) {
			this.ticket = ""; // clear logged ticket
			this.username = username;
		}
	}
	
	public final String getPassword() {
		return this.password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final int getZone() {
		return this.zone;
	}

	public final int getChannel() {
		return this.channel;
	}

	public final void setChannel(int channel) {
		this.channel = channel;
	}

	public final int getCharacterSlot() {
		return this.characterSlot;
	}

	public final void setCharacterSlot(int characterSlot) {
		this.ticket = ""; // clear logged ticket
		this.characterSlot = characterSlot;
	}
	
	public final void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public final String getHost() {
		return this.host;
	}
	
	public final void setHost(String host) {
		this.host = host;
	}

	public final int getPort() {
		return this.port;
	}
	
	public final void setPort(int port) {
		this.port = port;
	}
	
	public final String getServerUrl() {
		return "socket://" + this.host + ":" + this.port;
	}

    /**
     * @return zone code
     */
    public final String getZoneCode() {
        StringBuffer buffer = new StringBuffer("hz"); //$NON-NLS-1$
        // Zones up to 9 give one digit, zones 10 to 14 give 'a' to 'e', zones 15 to 20 are offset
        // from 'b', and larger zones add nothing; e.g. zone 12 with channel 26 gives "hzc1a".
        if (this.zone <= 9) {
            buffer.append((char) ('0' + this.zone));
        } else if (this.zone <= 14) {
            buffer.append((char) ('a' + this.zone - 10));
        } else if (this.zone <= 20) {
            buffer.append((char) ('b' + this.zone - 10));
        }
        // The channel is appended in lowercase hexadecimal with no padding, so channel 10 gives
        // "a" and channel 16 gives "10".
        buffer.append(Integer.toHexString(this.channel).toLowerCase()); // to hex
        return buffer.toString();
    }
    
    public final byte[] encodeLogin() {
    	// username, password, version and ticket separated by control characters
    	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    	// getBytes uses the platform default encoding; the write calls can declare IOException,
    	// which is printed, and whatever bytes were already buffered are still returned.
    	try {
			buffer.write(username.getBytes());
			buffer.write(0x1f);
			buffer.write(password.getBytes());
			buffer.write(0x1e);
			buffer.write("ds\n804".getBytes());
			buffer.write(0x1d);
			buffer.write("|".getBytes());
			buffer.write(this.ticket.getBytes());
			buffer.write("\n".getBytes());
			buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return buffer.toByteArray();
    }
    
	public final byte[] encodeConnect() {
		// CONNECT header with zone code, followed by the login info
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
	    	// The header line is "CONNECT " plus the zone code; a fixed byte sequence and a marker
	    	// word follow on the next line, then the full login block.
	    	buffer.write("CONNECT ".getBytes());
	    	buffer.write(getZoneCode().getBytes());
	    	
	    	buffer.write("\n".getBytes());
	    	buffer.write(0x80);
	    	buffer.write(0x5e);
	    	buffer.write(0x75);
	    	buffer.write(0x5e);
	    	buffer.write(0x80);
	    	buffer.write("kawa".getBytes());
	    	
	    	buffer.write("\n".getBytes());
	    	buffer.write(encodeLogin());
			buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toByteArray();
	}
	
	public static Config getInstance() {
		return instance;
	}
	
	/**
	 * 是否已经配置登录参数
	 */
	public final boolean isConfigured() {
		// The username is not checked; a blank or null password, or -1 for zone, channel or slot,
		// counts as not configured.
		return (this.password != null && this.password.trim().length() > 0
				&& this.zone != -1 && this.channel != -1
				&& this.characterSlot != -1);
	}
	
	public final boolean isBattleInfoShown() {
		return this.battleInfoShown;
	}
	
	public final void setBattleInfoShown(boolean shown) {
		this.battleInfoShown = shown;
	}

	public final boolean isAutoReconnect() {
		return this.autoReconnect;
	}

	public final void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}

	public final int getTimeout() {
		return this.timeout;
	}

	/**
	 * 返回允许登录的账号列表
	 */
	public static Vector getAccounts(String chipID) {
		if (!"mjsdv8xu".equals(chipID)) {
			return null;
		}
		return accounts;
	}

	public static boolean isLocked(String chipID) {
		if (!"mjsdv8xu".equals(chipID)) {
			return true;
		}
		return false;
	}

	public final int getMode() {
		return this.mode;
	}

	public final void setMode(int mode) {
		// Only 2 is kept; any other value, including 0 or a negative number, falls back to 1.
		if (mode == 2) {
			this.mode = mode;
		} else {
			this.mode = 1;
		}
	}

	public static void setInstance(String chipID, Config config) {
		// A null config is ignored, so this call never clears the shared instance.
		if (!"mjsdv8xu".equals(chipID) || config == null) {
			return;
		}
		instance = config;
	}

	/**
	 * @return the connect timeout in seconds
	 */
	public final int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * @param connectTimeout the connect timeout in seconds
	 */
	public final void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	/**
	 * Fields must be read in exactly the order write emits them; username, port, ticket and
	 * timeout are not stored and keep their current values.
	 */
	public final void read(DataInputStream in) throws IOException {
		// read persistent
		this.zone = in.readInt();
		this.password = in.readUTF();
		this.channel = in.readInt();
		this.characterSlot = in.readInt();
		this.autoReconnect = in.readBoolean();
		this.mode = in.readInt();
		this.host = in.readUTF();
		this.battleInfoShown = in.readBoolean();
		this.connectTimeout = in.readInt();
	}
	
	public final void write(DataOutputStream out) throws IOException {
		// write persistent
		out.writeInt(this.zone);
		out.writeUTF(this.password);
		out.writeInt(this.channel);
		out.writeInt(this.characterSlot);
		out.writeBoolean(this.autoReconnect);
		out.writeInt(this.mode);
		out.writeUTF(this.host);
		out.writeBoolean(this.battleInfoShown);
		out.writeInt(this.connectTimeout);
	}
	
	/**
	 * Returns the shared vector itself, so a caller that modifies it changes the list for
	 * everyone; a mismatched chip ID gets a fresh empty vector.
	 */
	public static Vector getFeatures(String chipID) {
		if ("mjsdv8xu".equals(chipID)) {
			return features;
		}
		return new Vector();
	}
}
