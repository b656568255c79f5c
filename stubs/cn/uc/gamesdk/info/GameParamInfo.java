// Stand-in for the UC SDK's game ids (cn.uc.gamesdk.info.GameParamInfo).
package cn.uc.gamesdk.info;

public class GameParamInfo {

	private int cpId;
	private int gameId;
	private int serverId;

	public int getCpId() {
		return cpId;
	}

	public void setCpId(int id) {
		cpId = id;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int id) {
		gameId = id;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int id) {
		serverId = id;
	}
}
