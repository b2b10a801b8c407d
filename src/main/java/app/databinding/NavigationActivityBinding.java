/*
 * Gives typed access to the drawer screen layout. inflate builds it, and bind checks that the
 * content frame, the notification NavigationView and the toolbar exist below the root. The
 * constructor then keeps the views in final fields. The root view itself is the DrawerLayout, so
 * rootView and drawerLayout hold one object, and navigationView is another name for
 * navViewNotificacao.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.navigation.NavigationView;

/**
 * Binding de {@code activity_navigation.xml}.
 */
public final class NavigationActivityBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final NavigationView navViewNotificacao;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final NavigationView navigationView;

    private NavigationActivityBinding(
            @NonNull DrawerLayout rootView,
            @NonNull FrameLayout content,
            @NonNull DrawerLayout drawerLayout,
            @NonNull NavigationView navViewNotificacao,
            @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.navViewNotificacao = navViewNotificacao;
        this.toolbar = toolbar;
        // navigationView receives the same argument as navViewNotificacao, so both names reach one
        // NavigationView.
        this.navigationView = navViewNotificacao;
    }

    @NonNull
    public static NavigationActivityBinding bind(@NonNull View view) {
        int contentId = R.id.content;
        FrameLayout content = ViewBindings.findChildViewById(view, contentId);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(contentId));
        }
        // The root is cast rather than looked up, because findChildViewById searches only below
        // view. A root that is not a DrawerLayout throws ClassCastException here, after the
        // content check has passed.
        DrawerLayout drawerLayout = (DrawerLayout) view;
        int navViewId = R.id.nav_view_notificacao;
        NavigationView navViewNotificacao = ViewBindings.findChildViewById(view, navViewId);
        if (navViewNotificacao == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(navViewId));
        }
        int toolbarId = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, toolbarId);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(toolbarId));
        }
        // drawerLayout is passed twice, once as the private root and once as the public field.
        return new NavigationActivityBinding(drawerLayout, content, drawerLayout, navViewNotificacao, toolbar);
    }

    /**
     * Inflates without a parent, so the root is neither attached nor given layout parameters from
     * a container.
     */
    @NonNull
    public static NavigationActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigationActivityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the same detached root reaches bind whether or not it gets
        // added. Calling with attachToParent true and a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }
}
