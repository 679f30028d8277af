/*
 * Outgoing side of a game server connection: raw bytes, text commands, teleport, map and NPC
 * requests, and disconnecting.
 */
package cn.jalvotia.robber;

import javax.microedition.io.Connection;

/**
 * 客户端引擎
 */
public interface NetworkClient {
	/**
	 * 写数据到服务器
	 */
	void sendBytes(byte[] data);

	/**
	 * 发送文本到服务器
	 * @param text 文本
	 */
	void sendText(String text);
	
	/**
	 * 断开连接
	 */
	void disconnect();
	
	Connection getConnection();
	
	void sendTeleport(int code);
	
	void sendMapMove(String group, int mapId);
	
	void sendNpc(int npcId, String payload);
}
