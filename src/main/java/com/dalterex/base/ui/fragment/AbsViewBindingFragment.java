/*
 * Builds the binding by reflection. It finds the binding class from the type argument given by the
 * class that directly extends AbsViewBindingFragment, calls that class's static
 * inflate(LayoutInflater, ViewGroup, boolean), and returns the root into AbsFragment's setup path.
 * getBinding returns null before onBindView and after onDestroyView.
 */
package com.dalterex.base.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** A tab fragment whose view is the view binding T; the binding is dropped with the view. */
public abstract class AbsViewBindingFragment<T extends ViewBinding> extends BaseTabFragment {

    private T binding;

    public T getBinding() {
        return binding;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        Class<?> c = getClass();
        // Example: Foo extends Bar and Bar extends AbsViewBindingFragment<XBinding>. Starting at
        // Foo, the loop moves to Bar and stops there, so deeper subclasses still find XBinding.
        while (c.getSuperclass() != AbsViewBindingFragment.class) {
            c = c.getSuperclass();
        }
        // The cast to Class throws ClassCastException when the argument found is a type variable
        // rather than a concrete binding class.
        Type arg = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // Passes false so the root is not attached to the container; the fragment manager adds
            // it.
            binding = (T) ((Class<?>) arg)
                    .getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, container, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + arg, e);
        }
        return binding.getRoot();
    }

    /** True when the fragment used the back press. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding together with the view it wraps.
        binding = null;
    }
}
