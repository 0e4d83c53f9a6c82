/*
 * Titles are CharSequence, so implementers may return styled text as well as plain strings.
 */
package titles;

/**
 * Gives the title shown for a page position.
 */
public interface PageTitleProvider {
    CharSequence getPageTitle(int position);
}
