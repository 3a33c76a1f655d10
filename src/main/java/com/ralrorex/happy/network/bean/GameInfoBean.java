/*
 * Describes one game: its numeric code and mode, name, icon and rule text. It also holds two zip
 * URLs that GameInManager downloads; all values come from the parser.
 */
package com.ralrorex.happy.network.bean;

public class GameInfoBean {

    /**
     * This also names the assets zip on disk; for example, code 12 is saved as 12.zip.
     */
    private int gameCode;
    private int gameMode;
    /**
     * GameInManager downloads this zip as subgame.zip.
     */
    private String commonUrl;
    /**
     * GameInManager downloads this zip as {gameCode}.zip into the game's folder.
     */
    private String assetsURL;
    private String gameName;
    private String gameIcon;
    /**
     * Rule text, returned as it arrived.
     */
    private String gameRule;

    public int getGameCode() {
        return gameCode;
    }

    public int getGameMode() {
        return gameMode;
    }

    public String getCommonUrl() {
        return commonUrl;
    }

    public String getAssetsURL() {
        return assetsURL;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameRule() {
        return gameRule;
    }
}
