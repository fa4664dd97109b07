/*
 * Maps one article entry that Gson reads into an id and a name keyed id and naziv; the accessors
 * only read and store, with no checks or conversion.
 */
package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

/* Article skica poslana od servera */
public class Article {

    @SerializedName("id")
    private String id_article;

    @SerializedName("naziv")
    private String name;

    public String getId_article() {
        return id_article;
    }

    public void setId_article(String id_article) {
        this.id_article = id_article;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
