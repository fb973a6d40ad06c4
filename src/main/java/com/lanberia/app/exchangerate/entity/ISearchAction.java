/*
 * Three callbacks an implementer gets to begin a search, receive the text and end it.
 */
package com.lanberia.app.exchangerate.entity;

public interface ISearchAction {
    void startSearch();
    void handleSearchTextChange(String text);
    void endSearch();
}
