/*
 * Signed-in user made of the login token fields plus a nested data profile with school, grade and
 * class. Setters exist for the token fields and for data, so each part can be filled separately.
 * Getters expose only the access token and the profile.
 */
package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 登录用户：令牌 + 用户信息（api/auth/me 的 data）
 */
public class UserModel implements Serializable {
    private String access_token;
    private String token_type;
    private long expires_in;
    /**
     * Null until a profile has been parsed or passed to setData.
     */
    private DataBean data;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * User profile. grade and classes reuse SimpleModel's id and name shape, while school has its
     * own class with the same two fields. identity uses the codes given on its field.
     */
    public static class DataBean implements Serializable {
        private long id;
        private String name;
        private String phone;
        /** 1 学生，2 老师 */
        private int identity;
        private String avatar;
        private boolean vip;
        /** VIP 有效期 */
        private String valid_term;
        private SchoolBean school;
        private SimpleModel grade;
        private SimpleModel classes;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public int getIdentity() {
            return identity;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isVip() {
            return vip;
        }

        public String getValid_term() {
            return valid_term;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public SimpleModel getGrade() {
            return grade;
        }

        public SimpleModel getClasses() {
            return classes;
        }

        /**
         * Nested school with an int id, the same width as MindMapModel's schoolId.
         */
        public static class SchoolBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
