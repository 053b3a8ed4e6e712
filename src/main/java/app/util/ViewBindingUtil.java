/*
 * Creates view binding objects by reflection from the binding class given as a generic argument of
 * the host's superclass. resolveBindingClass walks up the superclass chain and hands each type
 * argument to a lambda that calls that class's static inflate method. The first argument whose
 * call succeeds supplies the binding. When the result is a data binding, the activity or fragment
 * is then set as its lifecycle owner.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import common.ResultCallback;

public class ViewBindingUtil {

    /**
     * 实现绑定Activity的ViewBinding
     *
     * @param obj Activity实例
     * @param inflater 布局加载器
     * @param <VB> 用于反射创建ViewBinding的Class
     * @return 绑定的ViewBinding
     */
    public static <VB extends ViewBinding> VB inflateForActivity(final Object obj, final LayoutInflater inflater) {
        // The lambda's cast is unchecked. A wrong argument fails inside invokeInflate, and the
        // resolver moves on to the next candidate.
        VB binding = resolveBindingClass(obj, cls -> (VB) invokeInflate(inflater, cls));
        // Setting the lifecycle owner lets data-binding expressions that observe LiveData update
        // with the activity's lifecycle; plain ViewBinding results skip this step.
        if (binding instanceof ViewDataBinding && obj instanceof ComponentActivity) {
            ((ViewDataBinding) binding).setLifecycleOwner((LifecycleOwner) obj);
        }
        return binding;
    }

    /**
     * 实现绑定Fragment的ViewBinding
     *
     * @param obj   Fragment实例
     * @param inflater  布局加载器
     * @param container 视图容器
     * @param attachToParent    是否绑定至父容器
     * @param <VB> 用于反射创建ViewBinding的Class
     * @return 绑定的ViewBinding
     */
    public static <VB extends ViewBinding> VB inflateForFragment(final Object obj, final LayoutInflater inflater, final ViewGroup container, final boolean attachToParent) {
        VB binding = resolveBindingClass(obj, cls -> (VB) invokeInflateWithParent(inflater, container, attachToParent, cls));
        // The fragment itself becomes the owner, so observation follows the fragment's lifecycle
        // rather than its view's.
        if (binding instanceof ViewDataBinding && obj instanceof Fragment) {
            ((ViewDataBinding) binding).setLifecycleOwner((LifecycleOwner) obj);
        }
        return binding;
    }

    /**
     * 通过反射调用Inflate
     *
     * @param inflater  布局加载器
     * @param cls       Class用于反射查找Method
     * @return          绑定的ViewBinding
     */
    public static ViewBinding invokeInflate(final LayoutInflater inflater, final Class cls) {
        try {
            // inflate is static, so the invoke target is null. Any failure, including the inflate
            // method's own exception as wrapped by Method.invoke, is rethrown unchanged.
            return (ViewBinding) cls.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (Throwable e) {
            return sneakyRethrow(e);
        }
    }

    /**
     * 通过反射调用Inflate
     *
     * @param inflater  布局加载器
     * @param container 视图容器
     * @param attachToParent    是否绑定至父容器
     * @param cls       Class用于反射查找Method
     * @return          绑定的ViewBinding
     */
    public static ViewBinding invokeInflateWithParent(final LayoutInflater inflater, final ViewGroup container, final boolean attachToParent, final Class cls) {
        try {
            // The three-argument inflate takes its layout params from container, and
            // attachToParent decides whether the view is also added to it.
            return (ViewBinding) cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class).invoke(null, inflater, container, attachToParent);
        } catch (Throwable e) {
            return sneakyRethrow(e);
        }
    }

    /**
     * 获取指定类的所有父类中的所有泛型类，并遍历它们
     *
     * @param obj  Object实例
     * @param handler 参数为Class与返回ViewBinding的Lambda
     * @param <VB>    用于反射创建ViewBinding的Class
     * @return Handler返回
     */
    public static <VB extends ViewBinding> VB resolveBindingClass(final Object obj, final ResultCallback<Class<VB>, VB> handler) {
        // For MainActivity extends BaseActivity<ActivityMainBinding>, the first pass sees
        // BaseActivity<ActivityMainBinding> and calls ActivityMainBinding.inflate. Any type
        // argument that is not a binding class throws; it is printed and skipped.
        Type type = obj.getClass().getGenericSuperclass();
        // 遍历所有的type
        Class<?> superclass = obj.getClass().getSuperclass();
        // Each pass tests the current generic supertype and then moves type and superclass up one
        // level. The walk ends after Object, so every generic supertype in the chain is tried.
        while (superclass != null) {
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    try {
                        // Returns the first result that does not throw; a failure is printed and
                        // the next argument is tried.
                        return handler.onResult((Class<VB>) argument);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            type = superclass.getGenericSuperclass();
            superclass = superclass.getSuperclass();
        }
        // Reached only when no type argument anywhere in the chain produced a binding.
        throw new IllegalArgumentException("There is no generic of ViewBinding.");
    }

    /**
     * The unchecked generic cast lets a checked Throwable leave methods that do not declare it.
     * The R return type lets callers use it in a return statement, although it never returns.
     */
    private static <T extends Throwable, R> R sneakyRethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
