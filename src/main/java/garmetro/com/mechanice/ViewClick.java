/*
 * Callback that reports a click on the item at a given position.
 */
package garmetro.com.mechanice;

public interface ViewClick{
    void onClick(int position);
}
