/*
 * Sets up the Dagger component tree that Hilt uses to supply dependencies to this app's
 * activities, fragments, views, view models, services and other classes. SingletonC is the root.
 * Each child subcomponent is attached to its parent by a small module that lists it under
 * subcomponents. That module also binds the child's Builder to Hilt's matching builder interface,
 * so Hilt's component managers can build a child when an Android object needs injecting. The chain
 * runs from singleton to activity-retained and service, from activity-retained to activity and
 * view model, from activity to fragment and view, and from fragment to view-with-fragment.
 */
package com.caltaro.comicshopper;

import com.caltaro.comicshopper.activity2.BaseActivity_GeneratedInjector;
import com.caltaro.comicshopper.activity2.ComicListFragment_GeneratedInjector;
import com.caltaro.comicshopper.activity2.HiltWrapper_ComicListAdapter_ComicListAdapterEntryPoint;
import com.caltaro.comicshopper.activity2.HiltWrapper_ComicListLoader_ComicListLoaderEntryPoint;
import com.caltaro.comicshopper.activity2.HiltWrapper_ShoppingListLoader_ShoppingListLoaderEntryPoint;
import com.caltaro.comicshopper.activity2.HiltWrapper_ViewHolder2_ViewHolder2EntryPoint;
import com.caltaro.comicshopper.activity2.InitialActivity_GeneratedInjector;
import com.caltaro.comicshopper.activity3.AddComicDialogFragment_GeneratedInjector;
import com.caltaro.comicshopper.activity3.ComicDetailFragment_GeneratedInjector;
import com.caltaro.comicshopper.activity3.HiltWrapper_ComicListViewHolder_ComicListViewHolderEntryPoint;
import com.caltaro.comicshopper.activity3.HiltWrapper_PurchasedListLoader_PurchasedListLoaderEntryPoint;
import com.caltaro.comicshopper.activity3.PickListsTabsPagerFragment_GeneratedInjector;
import com.caltaro.comicshopper.activity3.PublisherListFragment_GeneratedInjector;
import com.caltaro.comicshopper.activity3.PurchasedListFragment_GeneratedInjector;
import com.caltaro.comicshopper.activity3.SettingsActivity_GeneratedInjector;
import com.caltaro.comicshopper.activity3.SettingsFragment_GeneratedInjector;
import com.caltaro.comicshopper.backup.HiltWrapper_BackupAgent_BackupAgentEntryPoint;
import com.caltaro.comicshopper.di.AppModule;
import com.caltaro.comicshopper.provider.HiltWrapper_ComicShopperProvider_ComicShopperProviderEntryPoint;
import com.caltaro.comicshopper.service.ComicArtWorker;
import com.caltaro.comicshopper.util.HiltWrapper_FavoritesUtil_FavoritesUtilEntryPoint;
import com.caltaro.comicshopper.util.HiltWrapper_PublishersUtil_ActiveComicListEntryPoint;
import com.caltaro.comicshopper.util.HiltWrapper_PurchaseUtil_PurchaseUtilEntryPoint;
import com.caltaro.comicshopper.util.HiltWrapper_ShoppingListUtil_ShoppingListUtilEntryPoint;
import com.caltaro.comicshopper.work.HiltWrapper_AbstractRetrieveListWorker_AbstractRetrieveListWorkerEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class ComicShopperApp_HiltComponents {
  /**
   * Private, so the holder is never instantiated; it only groups the nested component and module
   * types.
   */
  private ComicShopperApp_HiltComponents() {
  }

  /**
   * Installed in FragmentC, which makes ViewWithFragmentC its child, so a view built with a
   * fragment sees fragment bindings as well as every binding above them.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets Hilt's view component manager ask for the library type ViewWithFragmentComponentBuilder
     * and receive this component's Builder, without naming the concrete type.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component is a child of its host activity's component
   * and can use activity-scoped bindings.
   */
  @Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC.Builder as FragmentComponentBuilder, which is the type
     * FragmentComponentManager obtains through the activity entry point.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC; ViewC serves views not tied to a fragment, so they see activity
   * bindings but no fragment bindings.
   */
  @Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so view models hang off the retained
   * component and cannot depend on activity-scoped objects.
   */
  @Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    /**
     * Exposes ViewModelC.Builder as ViewModelComponentBuilder, which the view model factory uses
     * to create one ViewModelC per view model.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so one retained component can build a fresh ActivityC each
   * time its activity is recreated.
   */
  @Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder as ActivityComponentBuilder, the type ActivityComponentManager
     * requests through ActivityComponentBuilderEntryPoint.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes the retained component a direct child of the
   * application-wide one.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes ActivityRetainedC.Builder as the type that the retained component manager obtains
     * from SingletonC through its builder entry point.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components see singleton bindings and nothing
   * activity-related.
   */
  @Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * The root, with one instance for the application. ApplicationContextModule supplies the
   * application Context. The entry points implemented here serve classes that Hilt does not
   * construct, such as view holders, the backup agent, the content provider, the workers and the
   * util classes. Because they live in this component, they reach only bindings visible at
   * singleton level. Dagger reports, at build time, any binding an entry point asks for that this
   * component cannot provide.
   */
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ComicShopperApp_GeneratedInjector,
      HiltWrapper_ViewHolder2_ViewHolder2EntryPoint,
      HiltWrapper_ComicListViewHolder_ComicListViewHolderEntryPoint,
      HiltWrapper_BackupAgent_BackupAgentEntryPoint,
      HiltWrapper_ComicShopperProvider_ComicShopperProviderEntryPoint,
      ComicArtWorker.ComicArtWorkerEntryPoint,
      HiltWrapper_FavoritesUtil_FavoritesUtilEntryPoint,
      HiltWrapper_PublishersUtil_ActiveComicListEntryPoint,
      HiltWrapper_PurchaseUtil_PurchaseUtilEntryPoint,
      HiltWrapper_ShoppingListUtil_ShoppingListUtilEntryPoint,
      HiltWrapper_AbstractRetrieveListWorker_AbstractRetrieveListWorkerEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Lives as long as one activity across configuration changes. The lifecycle module gives access
   * to that retained lifecycle, and ActivityComponentBuilderEntryPoint is how each new activity
   * instance gets a builder for its ActivityC.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements GeneratedComponent,
      ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
    // Dagger implements this builder; ActivityRetainedCBuilderModule binds it to Hilt's interface
    // so the manager can obtain it from SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per activity instance. The three activity injectors let BaseActivity,
   * InitialActivity and SettingsActivity receive bindings from this component and its ancestors.
   * The DefaultViewModelFactories and HiltViewModelFactory entry points let the activity build its
   * Hilt-aware view model factory.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements GeneratedComponent,
      BaseActivity_GeneratedInjector,
      InitialActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint {
    // Reached through the ActivityCBuilderModule binding in the parent retained component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One instance per view model. ViewModelFactoriesEntryPoint is how HiltViewModelFactory looks up
   * view model providers inside this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements GeneratedComponent,
      ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint {
    // Obtained through the ViewModelCBuilderModule binding in ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Declares no modules and no injectors, so it adds only the view scope on top of the activity
   * bindings it inherits.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements GeneratedComponent, ViewComponent {
    /**
     * Obtained by ViewComponentManager through the ViewComponentBuilderEntryPoint that ActivityC
     * implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Two ComicListFragment injectors appear because classes in activity2 and activity3 share that
   * simple name; the activity3 one is written fully qualified to avoid the clash. The loader and
   * adapter entry points sit here, so they can use fragment-scoped bindings, unlike the entry
   * points on SingletonC.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements GeneratedComponent,
      ComicListFragment_GeneratedInjector,
      HiltWrapper_ComicListAdapter_ComicListAdapterEntryPoint,
      HiltWrapper_ComicListLoader_ComicListLoaderEntryPoint,
      HiltWrapper_ShoppingListLoader_ShoppingListLoaderEntryPoint,
      AddComicDialogFragment_GeneratedInjector,
      ComicDetailFragment_GeneratedInjector,
      com.caltaro.comicshopper.activity3.ComicListFragment_GeneratedInjector,
      HiltWrapper_PurchasedListLoader_PurchasedListLoaderEntryPoint,
      PickListsTabsPagerFragment_GeneratedInjector,
      PublisherListFragment_GeneratedInjector,
      PurchasedListFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint {
    // Obtained by FragmentComponentManager through the FragmentComponentBuilderEntryPoint that
    // ActivityC implements.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Carries the same ViewScoped annotation as ViewC but is a separate component under FragmentC,
   * so each keeps its own view-scoped instances.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements GeneratedComponent,
      ViewWithFragmentComponent {
    /**
     * Obtained through ViewWithFragmentComponentBuilderEntryPoint, which FragmentC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * One instance per service, reached from SingletonC through ServiceCBuilderModule; it declares
   * no modules or injectors of its own.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements GeneratedComponent, ServiceComponent {
    /**
     * Requested by ServiceComponentManager through the ServiceComponentBuilderEntryPoint that
     * SingletonC implements.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
