/*
 * Holds a game id, start and end coordinates, a speed and a mode. Equality and hashing use only
 * the id and the four coordinates, so speed and mode never affect them.
 */
package com.dorvarex.nes.tvbox.startgame;

class GamepadSetting {


    private String gameId;

    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int speed;
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getStartX() {
        return startX;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public int getStartY() {
        return startY;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public void setEndX(int endX) {
        this.endX = endX;
    }

    public void setEndY(int endY) {
        this.endY = endY;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }


    /**
     * Mixes the fields in the order gameId, endY, startX, endX, startY, with a null id counting as
     * 0. Example with a null id, endY 2, startX 3, endX 4 and startY 5: the steps give 31, 963,
     * 29856, 925540, then 28691745. Large values wrap in int arithmetic.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = (prime * result) + (gameId == null ? 0 : gameId.hashCode());
        result = (prime * result) + endY;
        result = (prime * result) + startX;
        result = (prime * result) + endX;
        result = (prime * result) + startY;
        return result;
    }

    /**
     * Uses the same five fields as hashCode, so equal objects hash alike; an object of another
     * class, subclasses included, is never equal because getClass must match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            GamepadSetting other = (GamepadSetting) obj;
            if (gameId == null) {
                if (other.gameId != null) {
                    return false;
                }
            } else if (!gameId.equals(other.gameId)) {
                return false;
            }
            if (endY != other.endY) {
                return false;
            } else if (startX != other.startX) {
                return false;
            } else if (endX != other.endX) {
                return false;
            } else if (startY != other.startY) {
                return false;
            }
            return true;
        }
    }

    /**
     * Looser than equals: endY is not compared, so settings differing only in endY match. This
     * object's gameId and obj must both be non-null, or NullPointerException is thrown.
     */
    public boolean matches(GamepadSetting obj) {
        return gameId.equals(obj.gameId) &&
                startX == obj.startX &&
                startY == obj.startY &&
                endX == obj.endX;
    }
}
