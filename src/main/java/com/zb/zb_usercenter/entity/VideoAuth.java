/*
 * Plain data holders for the video verification flow, filled by setters and read by getters with
 * no checks. QiniuToken carries an upload token string. VideoQuestion wraps one
 * AuthenVideoSetBean, which holds the set's settings and a list of QuestionSetListBean questions.
 * SubmitVideoIdentityAuth has no members. Every class except SubmitVideoIdentityAuth implements
 * Serializable, so a VideoQuestion can be serialized as a whole graph.
 */
package com.zb.zb_usercenter.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频认证相关实体
 */

public class VideoAuth {


    /**
     * 获取七牛token返回实体
     */


    public static class QiniuToken implements Serializable {


        /**
         * Null until setUpToken is called; toString prints it in single quotes, so a null token
         * shows as 'null'.
         */
        private String upToken;


        public String getUpToken() {
            return upToken;
        }

        public void setUpToken(String upToken) {
            this.upToken = upToken;
        }

        @Override
        public String toString() {
            return "QiniuToken{" +
                    "upToken='" + upToken + '\'' +

                    '}';
        }
    }


    /**
     * 获取视频认证问题接口的返回数据
     */

    public static class VideoQuestion implements Serializable {

        /**
         * Null until set. Serializing a VideoQuestion also serializes this bean and its question
         * list.
         */
        private AuthenVideoSetBean authenVideoSet;

        public AuthenVideoSetBean getAuthenVideoSet() {
            return authenVideoSet;
        }

        public void setAuthenVideoSet(AuthenVideoSetBean authenVideoSet) {
            this.authenVideoSet = authenVideoSet;
        }

        /**
         * One question set. Primitive fields default to 0 and the strings and list default to null
         * when they are not set.
         */
        public static class AuthenVideoSetBean implements Serializable {
            private int areaInfo;
            private String areaInfoDesc;
            private long id;
            private long myId;
            private int type;
            private String typeDesc;
            private long uploadTimeLimit;
            /**
             * The getter returns this same list reference, so a caller that changes the list
             * changes the bean. Serialization succeeds only if the list object assigned here is
             * itself serializable, such as an ArrayList.
             */
            private List<QuestionSetListBean> questionSetList;


            public int getAreaInfo() {
                return areaInfo;
            }

            public String getAreaInfoDesc() {
                return areaInfoDesc;
            }

            public long getId() {
                return id;
            }

            public long getMyId() {
                return myId;
            }

            public List<QuestionSetListBean> getQuestionSetList() {
                return questionSetList;
            }

            public int getType() {
                return type;
            }

            public String getTypeDesc() {
                return typeDesc;
            }

            public long getUploadTimeLimit() {
                return uploadTimeLimit;
            }

            public void setAreaInfo(int areaInfo) {
                this.areaInfo = areaInfo;
            }

            public void setAreaInfoDesc(String areaInfoDesc) {
                this.areaInfoDesc = areaInfoDesc;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setMyId(long myId) {
                this.myId = myId;
            }

            public void setQuestionSetList(List<QuestionSetListBean> questionSetList) {
                this.questionSetList = questionSetList;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setTypeDesc(String typeDesc) {
                this.typeDesc = typeDesc;
            }

            public void setUploadTimeLimit(long uploadTimeLimit) {
                this.uploadTimeLimit = uploadTimeLimit;
            }

            @Override
            public String toString() {
                // Builds a logging string; uploadTimeLimit is not included. The list prints
                // through its elements' toString, which QuestionSetListBean does not override, so
                // each question shows as its class name and hash code.
                return "AuthenVideoSetBean{" +
                        "areaInfo=" + areaInfo +
                        ", areaInfoDesc='" + areaInfoDesc + '\'' +
                        ", id=" + id +
                        ", myId=" + myId +
                        ", type=" + type +
                        ", typeDesc='" + typeDesc + '\'' +
                        ", questionSetList=" + questionSetList +
                        '}';
            }



            /**
             * One question with paired text fields, the ...Eng fields beside their counterparts.
             * No code here checks that videoSetId matches the id of any AuthenVideoSetBean.
             */
            public static class QuestionSetListBean implements Serializable{


                private long id;
                private long myId;
                private String questionContent;
                private String questionContentEng;
                private String questionDec;
                private String questionDecEng;
                private long timeLimit;
                private long videoSetId;

                public long getId() {
                    return id;
                }

                public long getMyId() {
                    return myId;
                }

                public String getQuestionContent() {
                    return questionContent;
                }

                public String getQuestionContentEng() {
                    return questionContentEng;
                }

                public String getQuestionDec() {
                    return questionDec;
                }

                public String getQuestionDecEng() {
                    return questionDecEng;
                }

                public long getTimeLimit() {
                    return timeLimit;
                }

                public long getVideoSetId() {
                    return videoSetId;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setMyId(long myId) {
                    this.myId = myId;
                }

                public void setQuestionContent(String questionContent) {
                    this.questionContent = questionContent;
                }

                public void setQuestionContentEng(String questionContentEng) {
                    this.questionContentEng = questionContentEng;
                }

                public void setQuestionDec(String questionDec) {
                    this.questionDec = questionDec;
                }

                public void setQuestionDecEng(String questionDecEng) {
                    this.questionDecEng = questionDecEng;
                }

                public void setTimeLimit(long timeLimit) {
                    this.timeLimit = timeLimit;
                }

                public void setVideoSetId(long videoSetId) {
                    this.videoSetId = videoSetId;
                }


            }
        }

    }


    /**
     * 提交视频认证信息
     */

    public static class SubmitVideoIdentityAuth {
    }

}
