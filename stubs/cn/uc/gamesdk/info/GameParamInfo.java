/* Stand-in for the UC game SDK's game parameters (the sign-in and billing SDK is not rebuilt). */
package cn.uc.gamesdk.info;

public class GameParamInfo {
    private int gameId;
    private int serverId;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "gameId=" + gameId + " serverId=" + serverId;
    }
}
