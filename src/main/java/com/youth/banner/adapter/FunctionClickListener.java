/*
 * Forwards a view click to a Kotlin function with the stored item. Only kind 1 acts, and a null
 * function is skipped.
 */
package com.youth.banner.adapter;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class FunctionClickListener implements View.OnClickListener {
    public final Function1 function;
    public final int kind;
    public final Object item;

    public FunctionClickListener(Function1 function, int kind, Object item) {
        this.function = function;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 1 makes the click do nothing.
        switch (this.kind) {
            case 1:
                if (this.function != null) {
                    this.function.invoke(this.item);
                }
                return;
        }
    }
}
