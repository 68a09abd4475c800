/*
 * Stand-in for SpringFloatingActionMenu's open/close listener (com.tiancaicc.springfloatingactionmenu),
 * which no registry serves.
 */
package com.tiancaicc.springfloatingactionmenu;

public interface OnMenuActionListener {
    void onMenuOpen();

    void onMenuClose();
}
