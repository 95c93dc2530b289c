/*
 * Dagger component that injects TvJsonViewModel using the TvRepository module.
 */
package jd.video.common.util;

import dagger.Component;

import jd.video.aac.TvJsonViewModel;
import jd.video.aac.TvRepository;

@Component(modules = TvRepository.class)
public interface RootActivityComponent {
    void inject(TvJsonViewModel viewModel);
}
