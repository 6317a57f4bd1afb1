/*
 * A controller that also keeps the View it manages, with its lifecycle owner taken from the parent
 * controller.
 */
package com.garvira.arch;

import android.view.View;

public class ViewBoundController extends ViewController {

    private final View view;

    public ViewBoundController(ViewController controller, View view) {
        super(controller);
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
