package com.dalterex.base.ui.activity;

import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A screen whose content is the view binding T, made with T's static inflate(LayoutInflater).
 * The template is BaseActivity's; release() is the screen's own teardown, which it calls itself.
 */
public abstract class AbsViewBindingActivity<T extends ViewBinding> extends BaseActivity {

    private T binding;

    public T getBinding() {
        return binding;
    }

    @Override
    protected boolean setContent() {
        binding = inflateBinding(getClass(), AbsViewBindingActivity.class, getLayoutInflater());
        setContentView(binding.getRoot());
        return true;
    }

    public void release() {
    }

    /** Inflates the binding class that subclass gives as the type argument of base. */
    @SuppressWarnings("unchecked")
    private static <T> T inflateBinding(Class<?> subclass, Class<?> base, LayoutInflater inflater) {
        Class<?> c = subclass;
        while (c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        Type arg = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (T) ((Class<?>) arg).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + arg, e);
        }
    }
}
