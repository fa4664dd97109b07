/*
 * Pairs an article with a measure unit as Gson reads them from the keys artikl and jedinicamjere.
 * Both are plain Strings, so nothing here checks that they match an Article id or a MeasureUnitAll
 * entry.
 */
package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

/* MeasureUnitDefault skica poslana od servera */
public class MeasureUnitDefault {

    @SerializedName("artikl")
    private String article;

    @SerializedName("jedinicamjere")
    private String defMeasureUnit;

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getDefMeasureUnit() {
        return defMeasureUnit;
    }

    public void setDefMeasureUnit(String defMeasureUnit) {
        this.defMeasureUnit = defMeasureUnit;
    }
}
