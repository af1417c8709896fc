/*
 * Factory whose create ignores modelClass and returns a new GameViewModel every time, so
 * requesting any other ViewModel type fails with a ClassCastException at the caller.
 */
package com.raltelin.shahe.model;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.game.GameViewModel;

/**
 * @描述: ViewModel初始化工厂
 */
public class ComModelFactory implements ViewModelProvider.Factory {

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new GameViewModel();
    }
}
