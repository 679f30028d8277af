/*
 * Base class for the client's network connections. create picks a request-based or socket-based
 * subclass from the configured mode. Outgoing commands go through sendText, which encodes each one
 * as a single UTF-8 line and passes it to sendBytes. Incoming bytes are parsed by UiHelper with a
 * PacketParser that has this object among its listeners, so parsed events such as the session
 * ticket come back through the CallbackAdapter methods.
 */
package unnamed;

import cn.jalvotia.robber.Config;
import cn.jalvotia.robber.NetworkClient;
import cn.jalvotia.robber.Robber;
import cn.jalvotia.robber.UiHelper;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public abstract class GameConnection extends CallbackAdapter implements NetworkClient {
	protected boolean closed = false;
    private PacketParser packetParser = null;
    private boolean reconnectOnLogout = true;

    protected GameConnection(Vector callbacks) {
    	// PacketParser keeps a non-null callbacks Vector itself, so adding this connection also
    	// puts it in the caller's Vector.
    	this.packetParser = new PacketParser(callbacks);
    	this.packetParser.addListener(this);
    }
	
	public static NetworkClient create(Vector callbacks) {
		Config conf = Config.getInstance();
		NetworkClient client = null;
		// Mode 2 selects ServerRequest; any other mode selects SocketSession.
		if(conf.getMode() == 2) {
			client = new ServerRequest(callbacks);
		} else {
			client = new SocketSession(callbacks);
		}
		return client;
	}
	
	public void sendText(String text) {
		if(text != null) {
			try {
				Log.write("send: " + text);
				// Trimming and then appending '\n' sends each command as one line; for example " t
				// l 5 " is sent as "t l 5\n".
				byte[] data = (text.trim() + '\n').getBytes("UTF-8");
				sendBytes(data);
			} catch (UnsupportedEncodingException e) {
				Robber.getInstance().getConsole().showMessage("不支持的编码转换[" + e.getMessage() + "]");
			}
		}
	}
	
	public final void disconnect() {
		this.closed = true;
	}
	
	protected void receiveBytes(byte[] data) {
		UiHelper.parsePackets(data, this.packetParser);
	}

	public final void showError(String msg) {
        super.showError(msg);
    }

    public void setTicket(String ticket) {
        super.setTicket(ticket);

        // Once a ticket has arrived, logout no longer calls tryReconnect.
        this.reconnectOnLogout = false;
    }

    protected final void logout() {
		// The old state is read before it is overwritten with -2, because the branches below test
		// it.
		int state = Robber.loginState;
		if(state == -1) {
			Robber.getInstance().showText("注销成功");
		}
		
		// Set before onMenuClosed, which labels the left soft key from it.
		Robber.loginState = -2;

		if(state == 1 || state == -1) {
			Robber.getInstance().getController().onMenuClosed();
		}

        TaskManager.getInstance().pauseTask();
		
		// A deliberate logout (state -1) is not followed by a reconnect.
		if(this.reconnectOnLogout && state != -1) {
			Robber.getInstance().tryReconnect();
		}
    }
	
	public final void sendTeleport(int code) {
		sendText("t l " + code);
	}
	
	public final void sendMapMove(String group, int mapId) {
		sendText("map move " + group + " " + mapId);
	}
	
	public final void sendNpc(int npcId, String payload) {
		sendText("npc " + 1003 + " " + payload);
	}
}
