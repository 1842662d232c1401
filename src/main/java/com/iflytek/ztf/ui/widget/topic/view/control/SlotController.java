/*
 * Decides which slot views fill a SlotContainer and in what order. The slot list comes from the
 * provider's CustomSlotConfig when it has entries, and from the default list otherwise. For each
 * type the provider may supply its own view, and the factory builds the rest. setTopic should run
 * before renderSlots, because the stored topic is what both sources receive.
 */
package com.iflytek.ztf.ui.widget.topic.view.control;

import com.iflytek.ztf.model.Topic;

/**
 * 统一控制题框架内部代理控制，系统控制各部分槽位的添加，也允许有限制的自定义
 */
public class SlotController {

    private SlotContainer container;
    private SlotProvider slotProvider;
    private CustomSlotConfig slotConfig;
    //默认槽位的数量与顺序
    private int[] defaultSlotTypes = new int[]{
            SlotType.TYPE_STEM,
            SlotType.TYPE_ANALYSIS,
            SlotType.TYPE_OPTION,
            SlotType.TYPE_EXTRA
    };
    private Topic topic;

    public SlotController(SlotContainer container, SlotProvider slotProvider) {
        this.container = container;
        this.slotProvider = slotProvider;
        // A missing provider or missing config falls back to an empty config, so renderSlots can
        // read it without null checks.
        slotConfig = (null == this.slotProvider || null == this.slotProvider.getSlotConfig())
                ? new CustomSlotConfig() : this.slotProvider.getSlotConfig();
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void renderSlots(int mode) {
        if (slotConfig.getmCustomSlotViewFlag() != null && slotConfig.getmCustomSlotViewFlag().length > 0) {
            renderSlotTypes(slotConfig.getmCustomSlotViewFlag(), mode);
        } else {
            renderSlotTypes(defaultSlotTypes, mode);
        }
    }

    private void renderSlotTypes(int[] slotTypes, int mode) {
        for (int type : slotTypes) {
            renderSlot(type, mode);
        }
    }

    private void renderSlot(int slotType, int mode) {
        SlotView view = findProvidedSlot(slotType);
        if (null != view) {
            container.addSlotView(view);
        } else {
            container.addSlotView(SlotViewFactory.create(container.getHostContext(), slotType, topic, mode));
        }
    }

    private SlotView findProvidedSlot(int slotType) {
        if (slotProvider != null) {
            SlotView providedView = slotProvider.createSlotView(slotType, topic);
            if (providedView != null) {
                // Tagging with the slot type matches what the factory does for its own views.
                providedView.setTag(slotType);
                return providedView;
            }
        }
        return null;
    }
}
