/*
 * Runs an in-game payment screen: it inflates a layout by resource name, reads the order from the
 * Intent that launched the Activity, and lets the user choose a payment method, spend platform
 * currency and pick one coupon before passing the order to PayHelper.startPay. setPayInfo must be
 * called after construction, because it builds the OrderInfo, fills the labels, sets alipay as the
 * default method and builds the coupon rows. The OrderInfo is the shared state: click handlers
 * write the platform-currency count and discount, the coupon and its discount into it, then
 * updateMoneyText and updateCardTag redraw the screen from it. Coupon rows show their selection
 * through cardViewMap, which is keyed by coupon id.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.bean.CardBean;
import com.game.sdk.pay.OrderInfo;
import com.game.sdk.pay.PayHelper;
import com.game.sdk.pay.PayInfo;
import com.game.sdk.utils.CommonUtil;
import com.game.sdk.utils.Logger;
import com.game.sdk.utils.MResource;
import com.game.sdk.utils.RomUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PayGameView extends BaseView {

    /**
     * Serves as the Context for every resource lookup by name and as the source of the order
     * Intent; the close button finishes it.
     */
    Activity activity;
    /**
     * 关闭
     */
    private RelativeLayout closeView;
    /**
     * 订单金额
     */
    private TextView orderMoneyText;
    /**
     * 平台币余额
     */
    private TextView ptbBalanceText;
    /**
     * 可使用的卡券数量
     */
    private TextView canUseCardText;
    /**
     * 卡券列表是否显示的控制
     */
    private LinearLayout cardDownLayout;
    /**
     * 支付金额
     */
    private TextView payMoneyText;
    /**
     * 优惠金额
     */
    private TextView setoffText;
    /**
     * 是否使用平台币
     */
    private ImageView ptbSelectedImg;
    /**
     * Radio icon for alipay; selectPayType always sets it and the wx icon as a pair.
     */
    private ImageView alipaySelectedImg;
    private ImageView wxSelectedImg;
    /**
     * Container that receives the coupon rows from populateCardList; it starts collapsed and
     * toggleCardList shows or hides it.
     */
    private LinearLayout cardListLayout;
    /**
     * 去支付
     */
    private TextView gotoPayText;
    /**
     * The whole row is the click target; onClick matches it by view id.
     */
    private RelativeLayout wxRelLayout;
    private RelativeLayout alipayRelLayout;
    /**
     * Arrow icon: down while the coupon list is collapsed, up while it is expanded.
     */
    private ImageView cardDownImg;
    /**
     * 未选择卡券时显示的标签
     */
    private LinearLayout unselectCardTagLayout;
    /**
     * Shows the selected coupon's value and is visible only while the order holds a coupon;
     * unselectCardTagLayout is shown otherwise.
     */
    private TextView selectCardTagText;
    /**
     * Click target that switches platform-currency use on and off.
     */
    private RelativeLayout ptbRelLayout;

    /**
     * Set by setPayInfo and null until then; it supplies the currency balance as a string, the
     * currency rate and the coupon list, so the handlers that read it assume setPayInfo has run.
     */
    private PayInfo payInfo;

    /**
     * Raw list of CardBean taken from payInfo; once populateCardList runs it also holds the "not
     * use" entry at index 0.
     */
    private List cardList;
    /**
     * 缓存每个卡券对应view，显示卡券选择状态用
     */
    private Map cardViewMap;

    /**
     * 保存传入的订单信息
     * */
    OrderInfo orderInfo;
    /**
     * The layout must be inflated into rootView before initViews runs, because every view lookup
     * goes through rootView.
     */
    public PayGameView(Activity context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = context;
        // 加载布局
        rootView = layoutInflater.inflate(MResource.getIdByName(activity, "layout", "sdk_pay_game_layout"), null);
        setViewsize(activity, true, true);
        initViews();
    }


    /**
     * 初始化UI
     * */
    private void initViews(){
        // Each id is resolved by name at runtime through MResource; if the name does not match a
        // view in this layout, findViewById returns null and the field stays null.
        closeView = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "closeView"));
        orderMoneyText = (TextView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "order_money"));
        ptbBalanceText = (TextView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "ptb_balance"));
        canUseCardText = (TextView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "canUsedCard"));
        cardDownLayout = (LinearLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "card_down"));
        payMoneyText = (TextView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "pay_money"));
        setoffText = (TextView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "pay_setoff"));
        ptbSelectedImg = (ImageView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "seleced_ptb"));
        alipaySelectedImg = (ImageView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "seleced_alipay"));
        wxSelectedImg = (ImageView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "seleced_wx"));
        cardListLayout = (LinearLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "card_list"));
        gotoPayText = (TextView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "gotopay"));
        wxRelLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "seleced_wx_rel"));
        alipayRelLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "seleced_alipay_rel"));
        cardDownImg = (ImageView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "card_down_img"));
        unselectCardTagLayout = (LinearLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "unselectCardTag"));
        selectCardTagText = (TextView) rootView.findViewById(MResource
                .getIdByName(activity, "id", "selectCardTag"));
        ptbRelLayout = (RelativeLayout) rootView.findViewById(MResource
                .getIdByName(activity, "id", "seleced_ptb_rel"));

        // All six targets share this class's onClick, which tells them apart by view id.
        closeView.setOnClickListener(this);
        cardDownLayout.setOnClickListener(this);
        ptbRelLayout.setOnClickListener(this);
        alipayRelLayout.setOnClickListener(this);
        wxRelLayout.setOnClickListener(this);
        gotoPayText.setOnClickListener(this);

        // Runs after the lookups because it searches rootView for the content container.
        adjustEmulatorLayout();
    }


    /**
     * 应用卡券
     * */
    private void applyCard(CardBean applyCard){
        // A null argument means the coupon already on the order is applied again; onClick does
        // this after the currency choice changes, so the coupon discount follows the new remaining
        // amount.
        if (applyCard == null && orderInfo != null){
            applyCard = orderInfo.getCard();
        }
        if (applyCard != null && orderInfo != null){
            orderInfo.setCardId(applyCard.getId());
            orderInfo.setCard(applyCard);
            //计算卡券优惠金额
            double totalReal = orderInfo.getMoney() - orderInfo.getPtbDiscount();
            // Type "3" holds a multiplier: with 100 left and money 0.8, the payable part is 80 and
            // the discount stored is 100 - 80 = 20.
            if (applyCard.getType().equals("3")){
                double discountCent = totalReal * applyCard.getMoney();
                orderInfo.setCardDiscount(CommonUtil.calaulateProfit(totalReal - discountCent));
            }else {
                // Other types are fixed amounts capped at the remaining total: 30 left with a 50
                // coupon gives 30, and 100 left with a 50 coupon gives 100 - (100 - 50) = 50.
                if (totalReal - applyCard.getMoney() <= 0){
                    orderInfo.setCardDiscount(CommonUtil.calaulateProfit(totalReal));
                }else {
                    orderInfo.setCardDiscount(CommonUtil.calaulateProfit(totalReal - (totalReal -applyCard.getMoney())));
                }
            }
        }
    }

    private void selectPayType(String payType){
        // A click on the method already chosen does nothing. A fresh order has no pay type yet, so
        // the first call always paints the icons.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPayType())){
            if (orderInfo.getPayType().equals(payType)){
                return;
            }
        }
        // Any value other than "alipay" marks the wx icon; onClick passes "weixin".
        if (payType.equals("alipay")){
            alipaySelectedImg.setImageResource(MResource.getIdByName(activity,
                    "drawable", "img_radio_seleced"));
            wxSelectedImg.setImageResource(MResource.getIdByName(activity,
                    "drawable", "img_radio_unseleced"));
        }else {
            wxSelectedImg.setImageResource(MResource.getIdByName(activity,
                    "drawable", "img_radio_seleced"));
            alipaySelectedImg.setImageResource(MResource.getIdByName(activity,
                    "drawable", "img_radio_unseleced"));
        }
        // The icons change even with no order, but only an order records the choice.
        if (orderInfo != null){
            orderInfo.setPayType(payType);
        }
    }

    /**
     * 组装展示到卡券item的文字
     * */
    private static String buildCardText(CardBean cardBean){
        String content = "";
        String conditionStr = "";
        if (cardBean != null){
            // This is a switch on a String, so a coupon with a null type throws
            // NullPointerException; every coupon must carry a type.
            switch (cardBean.getType()){
                case "1":
                    content = cardBean.getMoney() + "元充值券  ";
                    break;
                case "3":
                    // Type "3" money is a multiplier shown as tenths, so 0.8 becomes "8.0折折扣券  ".
                    content = cardBean.getMoney() * 10.0 + "折折扣券  ";
                    break;
                default:
                    content = cardBean.getMoney() + "元抵用券  ";
                    break;
            }
            // A threshold of 50 adds "(满50元可用)" (the exact number text depends on the threshold's
            // type); zero or less shows that there is no minimum.
            if (cardBean.getThreshold() > 0){
                conditionStr = "(满" + cardBean.getThreshold() + "元可用)";
            }else {
                conditionStr = "(无金额限制)";
            }
        }
        return content + conditionStr;
    }

    /**
     * 模拟器上按固定尺寸设置支付页面的宽高
     * */
    private void adjustEmulatorLayout(){
        if (activity != null){
            // Only emulators get the fixed size; on devices the size set by setViewsize in the
            // constructor stands.
            if (RomUtils.isPhoneImitate(activity)){
                Logger.msg("当前是模拟器，支付页面高度动态设置");
                LinearLayout layout_content = (LinearLayout) rootView.findViewById(MResource.getIdByName(activity, "id", "pay_game_lin"));
                if (layout_content != null) {
                    //设置高宽
                    int w = activity.getResources().getDimensionPixelSize(MResource.getIdByName(activity, "dimen", "pay_view_w"));
                    // Makes a square with side pay_view_w; using RelativeLayout.LayoutParams
                    // requires the parent of pay_game_lin to be a RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
                    layout_content.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 根据传进来的card的id，选中对应卡券
     * */
    private void selectCardById(String selectedCardId){
        // Marks exactly the row whose id equals the argument and clears every other row; an id
        // with no row clears them all. The argument must not be null because equals is called on
        // it.
        if(cardViewMap != null){
            Set<String> keys = cardViewMap.keySet();
            for (String cardId:keys){
                ImageView selectedImg = (ImageView) cardViewMap.get(cardId);
                if (selectedCardId.equals(cardId)){
                    selectedImg.setImageResource(MResource.getIdByName(activity,
                            "drawable", "img_radio_seleced"));
                }else {
                    selectedImg.setImageResource(MResource.getIdByName(activity,
                            "drawable", "img_radio_unseleced"));
                }
            }
        }

    }

    /**
     * 根据用户选择的卡券、平台币数据更新相应的UI信息
     * */
    private void refreshPayUi(){
        //平台币余额
        if (ptbBalanceText != null){
            // Reads payInfo, so it needs setPayInfo to have run first; it repeats the label setup
            // that setPayInfo performs.
            ptbBalanceText .setText("平台币余额：" + payInfo.getPtbBalance() + "平台币");
        }
        //订单原价,从intent中取到
        if (orderMoneyText != null && orderInfo != null){
            orderMoneyText.setText("¥" + orderInfo.getMoney());
        }

        //计算支付金额和优惠金额(包括平台币和卡券优惠),同时刷新界面的元素
        updateMoneyText();

        //设置默认选中的支付方式
        selectPayType("alipay");

        //可用卡券数量
        cardList = payInfo.getCardList();
        // The count is taken before populateCardList inserts the "not use" entry, so it counts
        // real coupons only.
        if (canUseCardText != null && cardList != null){
            canUseCardText.setText(cardList.size() + "个可用");
        }

        //卡券列表
        if (cardList != null && cardList.size() > 0){
            // Both branches leave the list collapsed with the down arrow; rows are built only when
            // there is at least one coupon.
            cardListLayout.setVisibility(View.GONE);
            cardDownImg.setImageResource(MResource.getIdByName(activity,"drawable","sdk_img_down"));
            populateCardList();
        }else {
            cardListLayout.setVisibility(View.GONE);
            cardDownImg.setImageResource(MResource.getIdByName(activity,"drawable","sdk_img_down"));
        }
    }

    /**
     * 折叠/展开卡券列表
     * */
    final void toggleCardList(){
        // Visibility is the only state: a visible list collapses, and a GONE or INVISIBLE list
        // expands.
        if (cardListLayout.getVisibility() == View.VISIBLE){
            cardListLayout.setVisibility(View.GONE);
            cardDownImg.setImageResource(MResource.getIdByName(activity,"drawable","sdk_img_down"));
        }else {
            cardListLayout.setVisibility(View.VISIBLE);
            cardDownImg.setImageResource(MResource.getIdByName(activity,"drawable","sdk_img_up"));
        }
    }

    /**
     * 刷新“已选择卡券”标签
     * */
    final void updateCardTag(){
        // Type "3" shows money times ten followed by 折, so 0.8 shows "8.0折"; other types show a
        // minus sign before the amount and then 元.
        if (orderInfo != null && orderInfo.getCard() != null){
            unselectCardTagLayout.setVisibility(View.GONE);
            selectCardTagText.setVisibility(View.VISIBLE);
            CardBean selectCard = orderInfo.getCard();
            if (selectCard.getType().equals("3")){
                double discount = selectCard.getMoney() * 10.0;
                selectCardTagText.setText(discount + "折");
            }else {
                selectCardTagText.setText("-" + selectCard.getMoney() + "元");
            }
        }else {
            unselectCardTagLayout.setVisibility(View.VISIBLE);
            selectCardTagText.setVisibility(View.GONE);
        }
    }

    final void updateMoneyText(){
        // Adds both discounts and is zero without an order. For an order of 50 with a currency
        // discount of 30 and a coupon discount of 5, the screen shows 15 to pay and 35 off.
        double totalDiscount = 0;
        if (orderInfo != null){
            totalDiscount = CommonUtil.calaulateProfit(orderInfo.getPtbDiscount() + orderInfo.getCardDiscount());
        }
        //支付金额
        if (payMoneyText != null && orderInfo != null){
            payMoneyText.setText("待支付 ¥" + CommonUtil.calaulateProfit((orderInfo.getMoney() - totalDiscount)) + "元");
        }
        //优惠金额
        if (setoffText != null){
            setoffText.setText("| 优惠 ¥" + totalDiscount);
        }
    }

    /**
     * 从intent中获取订单信息
     * */
    private OrderInfo readPayInfoFromIntent(){
        // This method always returns a non-null order. A missing "money" extra gives 0.0 and
        // missing strings stay null, so orderInfo is never null after setPayInfo.
        OrderInfo orderInfoFromIntent = new OrderInfo();
        if (activity != null){
            Intent intent = activity.getIntent();
            if (intent != null){
                orderInfoFromIntent.setMoney(intent.getDoubleExtra("money", 0.0));
                orderInfoFromIntent.setRoleId(intent.getStringExtra("roleId"));
                orderInfoFromIntent.setServerId(intent.getStringExtra("serverId"));
                orderInfoFromIntent.setProductName(intent.getStringExtra("productName"));
                orderInfoFromIntent.setProductDesc(intent.getStringExtra("productDesc"));
                orderInfoFromIntent.setAttach(intent.getStringExtra("attach"));
                orderInfoFromIntent.setServerName(intent.getStringExtra("serverName"));
                orderInfoFromIntent.setRoleName(intent.getStringExtra("roleName"));
            }
        }
        return orderInfoFromIntent;
    }

    /**
     * 填充、动态展示卡券
     * */
    private void populateCardList(){

        // Requires a CardBean list whose add(0, ...) is supported, because it inserts the "not
        // use" entry into payInfo's own list.
        if (cardList != null){
            if (cardList.size() > 0){
                // The entry is recognised by id "-1" together with type "unUsed"; both must match
                // before a row is treated as "not use".
                CardBean unUsedBean = new CardBean();
                unUsedBean.setId("-1");
                unUsedBean.setType("unUsed");
                unUsedBean.setDesc("不使用代金券");
                //当有卡券显示的时候，列表顶端增加一条“不使用卡券”选项
                cardList.add(0, unUsedBean);
            }
            //（最多显示四张）
            for (int i = 0; i < (cardList.size() > 4 ? 4 : cardList.size()); i++){
                // At most four rows are built, counting the "not use" entry, so at most three real
                // coupons appear; with six coupons only indices 0 to 3 are shown.
                final CardBean bean = (CardBean) cardList.get(i);
                if (bean != null){
                    View item = layoutInflater.inflate(MResource.getIdByName(activity, "layout", "sdk_card_item"), null);
                    // 是否选中
                    ImageView img_choose = (ImageView) item.findViewById(MResource.getIdByName(activity, "id", "seleced_UsedCard"));
                    TextView cardTitleText = (TextView) item.findViewById(MResource.getIdByName(activity, "id", "card_title"));
                    TextView cardTimeText = (TextView) item.findViewById(MResource.getIdByName(activity, "id", "card_time"));
                    // The "not use" row shows its description and hides the expiry line; real
                    // coupons show buildCardText and their end time.
                    if ("unUsed".equals(bean.getType()) && "-1".equals(bean.getId())){
                        cardTitleText.setText(bean.getDesc());
                        cardTimeText.setVisibility(View.GONE);
                    }else {
                        cardTitleText.setText(buildCardText(bean));
                        cardTimeText.setText("有效期至：" + bean.getEnd_time());
                    }
                    // The listener captures this row's bean, so each row acts on its own coupon.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clears the coupon but keeps platform currency, marks the "-1" row,
                            // redraws the totals, collapses the list and refreshes the tag.
                            if ("unUsed".equals(bean.getType()) && "-1".equals(bean.getId())){
                                //不使用代金券
                                clearCardAndPtb();
                                selectCardById(bean.getId());
                                updateMoneyText();
                                toggleCardList();
                                updateCardTag();
                            }else {
                                if (orderInfo != null){
                                    // When platform currency already covers the whole price, no
                                    // coupon can be chosen and the order and rows stay unchanged.
                                    if (orderInfo.getMoney() - orderInfo.getPtbDiscount() <= 0){
                                        //所需支付的金额为0元，不能继续选择卡券
                                        Toast.makeText(activity, "需要支付金额等于0,不能继续使用卡券", Toast.LENGTH_SHORT).show();
                                    }else {
                                        // applyCard must run before updateMoneyText so the new
                                        // coupon discount is in the total; choosing another coupon
                                        // replaces the previous one.
                                        applyCard(bean);
                                        //更新被选择的卡券
                                        selectCardById(bean.getId());
                                        updateMoneyText();
                                        toggleCardList();
                                        updateCardTag();
                                    }
                                }
                            }
                        }
                    });
                    cardListLayout.addView(item);

                    // The map is created on first use. A duplicate id overwrites the earlier
                    // entry, so only the last row with that id changes its icon.
                    if (cardViewMap == null){
                        cardViewMap = new HashMap();
                    }
                    cardViewMap.put(bean.getId(), img_choose);
                }
            }

        }
    }

    /**
     *
     * 平台币的使用和取消使用
     *
     * */
    private void togglePtbUse(){
        // Works like the currency branch in onClick: a ptbCount above zero means currency is in
        // use, so the click turns it off and shows the full balance again.
        if (orderInfo != null){
            double ptbUsed = 0;
            if (orderInfo.getPtbCount() > 0){
                //已选择使用平台币（根据订单记录判断）
                ptbSelectedImg.setImageResource(MResource.getIdByName(activity,
                        "drawable", "img_radio_unseleced"));
                orderInfo.setPtbDiscount(0.0);
                orderInfo.setPtbCount(0);
                if (ptbBalanceText != null){
                    ptbBalanceText.setText("平台币余额：" + payInfo.getPtbBalance() + "平台币");
                }
            }else {
                //未选择使用平台币
                if (TextUtils.isEmpty(payInfo.getPtbBalance()) || payInfo.getPtbBalance().equals("0")){
                    //平台币余额为0，不允许用户使用
                }else {
                    // A balance that is empty or exactly "0" is ignored; any other balance is
                    // parsed with Double.parseDouble, which throws on text that is not a number.
                    ptbSelectedImg.setImageResource(MResource.getIdByName(activity,
                            "drawable", "img_radio_seleced"));
                    double ptbAmount = 0;
                    if (payInfo != null && !TextUtils.isEmpty(payInfo.getPtbBalance())){
                        ptbAmount = Double.parseDouble(payInfo.getPtbBalance());
                    }
                    double rate = 0;
                    if (payInfo != null){
                        rate = payInfo.getPtbRate();
                    }
                    //订单原价
                    double originPrice = orderInfo.getMoney();
                    //根据平台币比例算当前订单需要抵用的平台币数
                    int neededPtb = (int) Math.round(originPrice * rate);

                    // Rate is currency per unit of money. With rate 10 and an order of 50, 500 is
                    // needed; a balance of 600 covers the order, uses 500 and shows 100 left.
                    if (ptbAmount >= neededPtb){
                        //平台币足够全额抵扣订单
                        ptbUsed = neededPtb;

                        orderInfo.setPtbDiscount(orderInfo.getMoney());
                        orderInfo.setPtbCount(neededPtb);
                        // Full coverage removes any coupon, since nothing is left for it to
                        // discount.
                        clearCardAndPtb();
                        if (ptbBalanceText != null){
                            ptbBalanceText.setText("平台币余额：" + (ptbAmount - ptbUsed) + "平台币");
                        }
                    }else {
                        //平台币无法全额抵扣订单
                        ptbUsed = ptbAmount;
                        // Partial cover spends the whole balance: 300 at rate 10 gives a discount
                        // of 30 and the label shows zero.
                        orderInfo.setPtbCount((int) ptbUsed);
                        orderInfo.setPtbDiscount(CommonUtil.calaulateProfit((ptbUsed / rate)));
                        if (ptbBalanceText != null){
                            ptbBalanceText.setText("平台币余额：0平台币");
                        }
                    }
                }
            }
        }
    }

    /**
     * 清空已选择的卡券
     * */
    final void clearCardAndPtb(){
        // Resets only the coupon fields and leaves the platform-currency fields as they are; it
        // also clears every row icon and refreshes the tag.
        if (orderInfo != null){
            //去掉卡券相关选择
            orderInfo.setCardId("");
            orderInfo.setCardDiscount(0.0);
            orderInfo.setCard((CardBean) null);
            selectCardById("");
            //刷新标签
            updateCardTag();
        }
    }

    @Override
    public View getContentView() {
        // Returns the root inflated in the constructor; the host shows this view.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs compared by id, so a click runs the branch of whichever
        // target has that id.
        if (v.getId() == closeView.getId()){
            //关闭页面
            this.activity.finish();
        }
        // Expands or collapses only when coupons exist; with none, a toast is shown.
        if (v.getId() == cardDownLayout.getId()){
            //折叠、展开
            if (cardList != null && cardList.size() > 0){
                toggleCardList();
            }else {
                Toast.makeText(activity,"没有可用代金券",Toast.LENGTH_SHORT).show();
            }
        }
        // Same logic as togglePtbUse, followed by re-applying the coupon and redrawing the totals.
        if (v.getId() == ptbRelLayout.getId()){
            //选择平台币
            Logger.msg("选择平台币");
            if (orderInfo != null){
                double ptbUsed = 0;
                if (orderInfo.getPtbCount() > 0){
                    //已选择使用平台币（根据订单记录判断）
                    ptbSelectedImg.setImageResource(MResource.getIdByName(activity,
                            "drawable", "img_radio_unseleced"));
                    orderInfo.setPtbDiscount(0.0);
                    orderInfo.setPtbCount(0);
                    if (ptbBalanceText != null){
                        ptbBalanceText.setText("平台币余额：" + payInfo.getPtbBalance() + "平台币");
                    }
                }else {
                    //未选择使用平台币
                    if (TextUtils.isEmpty(payInfo.getPtbBalance()) || payInfo.getPtbBalance().equals("0")){
                        //平台币余额为0，不允许用户使用
                    }else {
                        ptbSelectedImg.setImageResource(MResource.getIdByName(activity,
                                "drawable", "img_radio_seleced"));
                        double ptbAmount = 0;
                        if (payInfo != null && !TextUtils.isEmpty(payInfo.getPtbBalance())){
                            ptbAmount = Double.parseDouble(payInfo.getPtbBalance());
                        }
                        double rate = 0;
                        if (payInfo != null){
                            rate = payInfo.getPtbRate();
                        }
                        //订单原价
                        double originPrice = orderInfo.getMoney();
                        //根据平台币比例算当前订单需要抵用的平台币数
                        int neededPtb = (int) Math.round(originPrice * rate);
                        // Covers the whole order when the balance reaches the rounded need;
                        // otherwise the whole balance is spent as a partial discount.
                        if (ptbAmount >= neededPtb){
                            //平台币足够全额抵扣订单
                            ptbUsed = neededPtb;

                            orderInfo.setPtbDiscount(orderInfo.getMoney());
                            orderInfo.setPtbCount(neededPtb);
                            clearCardAndPtb();
                            if (ptbBalanceText != null){
                                ptbBalanceText.setText("平台币余额：" + (ptbAmount - ptbUsed) + "平台币");
                            }
                        }else {
                            //平台币无法全额抵扣订单
                            ptbUsed = ptbAmount;
                            orderInfo.setPtbCount((int) ptbUsed);
                            orderInfo.setPtbDiscount(CommonUtil.calaulateProfit((ptbUsed / rate)));
                            if (ptbBalanceText != null){
                                ptbBalanceText.setText("平台币余额：0平台币");
                            }
                        }
                    }
                }
            }
            // Re-applies the stored coupon to the new remaining amount; after full coverage the
            // coupon has already been cleared, so this does nothing.
            applyCard(null);
            updateMoneyText();
        }
        if (v.getId() == this.alipayRelLayout.getId()){
            // 选中支付宝
            Logger.msg("选择支付宝");
            // selectPayType ignores the click if alipay is already chosen.
            selectPayType("alipay");
        }
        if (v.getId() == wxRelLayout.getId()){
            //切换到选择微信
            Logger.msg("选择微信");
            selectPayType("weixin");
        }
        if (v.getId() == gotoPayText.getId()){
            //提交支付信息
            Logger.msg("去支付");
            // Hands over orderInfo with whatever method, currency and coupon are set at this
            // moment.
            PayHelper.startPay(this.activity, orderInfo);
        }
    }

    /**
     * 设置支付信息
     * **/
    public void setPayInfo(PayInfo payInfo) {
        // Must run once after construction: it replaces orderInfo with a fresh order read from the
        // Intent, so any earlier selections are dropped.
        this.payInfo = payInfo;
        //上个页面传过来的订单信息
        orderInfo = readPayInfoFromIntent();

        //平台币余额
        if (ptbBalanceText != null){
            ptbBalanceText .setText("平台币余额：" + payInfo.getPtbBalance() + "平台币");
        }
        //订单原价,从intent中取到
        if (orderMoneyText != null && orderInfo != null){
            orderMoneyText.setText("¥" + orderInfo.getMoney());
        }

        //计算支付金额和优惠金额(包括平台币和卡券优惠),同时刷新界面的元素
        updateMoneyText();

        //设置默认选中的支付方式
        selectPayType("alipay");

        //可用卡券数量
        cardList = payInfo.getCardList();
        if (canUseCardText != null && cardList != null){
            canUseCardText.setText(cardList.size() + "个可用");
        }

        //卡券列表
        if (cardList != null && cardList.size() > 0){
            // The list starts collapsed; its rows and the "not use" entry are built here, and the
            // count label above was set before the insertion.
            cardListLayout.setVisibility(View.GONE);
            cardDownImg.setImageResource(MResource.getIdByName(activity,"drawable","sdk_img_down"));
            populateCardList();
        }else {
            cardListLayout.setVisibility(View.GONE);
            cardDownImg.setImageResource(MResource.getIdByName(activity,"drawable","sdk_img_down"));
        }
    }
}
