/*
 * Stand-in for DLRoundMenuView (not served): a round remote-control View with a centre button and four
 * ring buttons (0 top, 1 right, 2 bottom, 3 left, clockwise); it draws their icons and reports which
 * part was clicked (-1 for the centre).
 */
package com.dlong.rep.dlroundmenuview.Interface;

public interface OnMenuClickListener {
    void OnMenuClick(int position);
}
