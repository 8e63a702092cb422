/*
 * Carries one logged-in user's record (id, phone number, nickname, portrait, birth, sex and token)
 * as public fields reachable through plain getters and setters that check nothing. Null or empty
 * values pass through exactly as given.
 */
package com.example.littlebear.entity;

/**
 * 登陆页实体类
 *
 */

public class Login {

    public String UserId;
    public String TelephoneNumber;
    public String NickName;
    public String Portrait;
    public String Birth;
    /**
     * Sex is the only numeric field and reads 0 when never set; what each value stands for is not
     * defined here.
     */
    public int Sex;
    public String Token;

    public String getBirth() {
        return Birth;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPortrait() {
        return Portrait;
    }

    public int getSex() {
        return Sex;
    }

    public String getTelephoneNumber() {
        return TelephoneNumber;
    }

    public String getToken() {
        return Token;
    }

    public String getUserId() {
        return UserId;
    }

    public void setBirth(String Birth) {
        this.Birth = Birth;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setPortrait(String Portrait) {
        this.Portrait = Portrait;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public void setTelephoneNumber(String TelephoneNumber) {
        this.TelephoneNumber = TelephoneNumber;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

}
