/*
 * Gson fills these fields by their names, so renaming a field breaks parsing. The category name
 * comes nested inside ArticleCate, not as a flat field.
 */
package com.ixvaren.everlasting_love.common.bean;

/**
 * A help article (Gson: cateID, title, content, articleCate{name}).
 */
public class ArticleList {
    private int cateID;
    private String title;
    private String content;
    private ArticleCate articleCate;

    public int getCateID() {
        return cateID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArticleCate getArticleCate() {
        return articleCate;
    }

    public static class ArticleCate {
        private String name;

        public String getName() {
            return name;
        }
    }
}
