/*
 * Single-method callback that passes the selected position, as an int, to whoever implements it.
 */
package app.adapter;

public interface PositionListener {
    void onPositionSelected(int position);
}
