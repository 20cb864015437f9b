package com.gd.sdk.dto;

/** Stand-in for the publisher SDK's game server entry. */
public class Server {
	private final String servername;
	private final String servercode;
	private final String address;
	private final String gamecode;
	private final String port;
	private final String status;

	public Server(String servername, String servercode, String address, String gamecode, String port, String status) {
		this.servername = servername;
		this.servercode = servercode;
		this.address = address;
		this.gamecode = gamecode;
		this.port = port;
		this.status = status;
	}

	public String getServername() { return servername; }
	public String getServercode() { return servercode; }
	public String getAddress() { return address; }
	public String getGamecode() { return gamecode; }
	public String getPort() { return port; }
	public String getStatus() { return status; }
}
