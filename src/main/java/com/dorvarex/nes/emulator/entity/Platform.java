/*
 * Holds three independent groups of four string fields, openid, openkey, secretkey and extinfo,
 * one group per nested class, each with plain getters and setters. The outer object creates all
 * three groups eagerly, and every group starts its fields as empty strings, so a fresh instance
 * returns "" from each getter rather than null. Setters store whatever they receive, including
 * null, and the group setters replace a whole group by reference.
 */
package com.dorvarex.nes.emulator.entity;

import java.io.Serializable;

public class Platform implements Serializable {
    /**
     * Each group is built here with this outer instance as its enclosing object, which is why
     * these initializers can call the inner constructors directly.
     */
    private Sina sina = new Sina();
    private Tencent tencent = new Tencent();
    private Qzone qzone = new Qzone();

    public Sina getSina() {
        return sina;
    }

    public void setSina(Sina sina) {
        this.sina = sina;
    }

    public Tencent getTencent() {
        return tencent;
    }

    public void setTencent(Tencent tencent) {
        this.tencent = tencent;
    }

    public Qzone getQzone() {
        return qzone;
    }

    public void setQzone(Qzone qzone) {
        this.qzone = qzone;
    }


    /**
     * An inner class, not a static nested one: constructing it outside Platform needs an existing
     * Platform instance, and serializing it also serializes that enclosing Platform.
     */
    public class Sina implements Serializable {
        private String openid = "";
        private String openkey = "";
        private String secretkey = "";
        private String extinfo = "";

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getOpenkey() {
            return openkey;
        }

        public void setOpenkey(String openkey) {
            this.openkey = openkey;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public void setSecretkey(String secretkey) {
            this.secretkey = secretkey;
        }

        public String getExtinfo() {
            return extinfo;
        }

        public void setExtinfo(String extinfo) {
            this.extinfo = extinfo;
        }
    }

    /**
     * Same shape and same inner-class rule as the group above; the four fields are separate
     * copies, so setting one group never changes another.
     */
    public class Tencent implements Serializable {

        private String openid = "";
        private String openkey = "";
        private String secretkey = "";
        private String extinfo = "";

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getOpenkey() {
            return openkey;
        }

        public void setOpenkey(String openkey) {
            this.openkey = openkey;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public void setSecretkey(String secretkey) {
            this.secretkey = secretkey;
        }

        public String getExtinfo() {
            return extinfo;
        }

        public void setExtinfo(String extinfo) {
            this.extinfo = extinfo;
        }
    }

    /**
     * Third group with identical fields; nothing here shares values between the groups.
     */
    public class Qzone implements Serializable {
        private String openid = "";
        private String openkey = "";
        private String secretkey = "";
        private String extinfo = "";

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getOpenkey() {
            return openkey;
        }

        public void setOpenkey(String openkey) {
            this.openkey = openkey;
        }

        public String getSecretkey() {
            return secretkey;
        }

        public void setSecretkey(String secretkey) {
            this.secretkey = secretkey;
        }

        public String getExtinfo() {
            return extinfo;
        }

        public void setExtinfo(String extinfo) {
            this.extinfo = extinfo;
        }
    }
}
