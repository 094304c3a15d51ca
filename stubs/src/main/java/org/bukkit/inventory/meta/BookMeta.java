// Stand-in for the Paper API (not the real one): the title, author and pages of a written book.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;

/**
 * A written book's meta.
 */
public class BookMeta extends ItemMeta {

    private String title;
    private String author;
    private List<Component> pages = List.of();

    public String getTitle() { return title; }

    /**
     * Takes a title of any length in this stub; Bukkit's setTitle limits a title to 32 characters
     * and returns false when it is longer.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() { return author; }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<Component> pages() {
        return pages;
    }

    public void pages(Component... pages) {
        this.pages = List.of(pages);
    }

    @Override
    public BookMeta clone() {
        return (BookMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(title, ((BookMeta) o).title)
                && Objects.equals(author, ((BookMeta) o).author) && pages.equals(((BookMeta) o).pages);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), title, author, pages);
    }
}
