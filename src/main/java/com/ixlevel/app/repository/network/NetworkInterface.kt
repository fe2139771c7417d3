/*
 * Declares the app's HTTP API as a Retrofit service, where each method builds a lazy Call that the
 * caller must execute or enqueue. Most responses are parsed into ResponseMasterModel wrapping a
 * typed payload. The exceptions are getSuggestPlaceFromGoogle and sendEvent, which return
 * Call<Any>. Many GET methods take a whole relative path from the caller through an encoded
 * "{link}" placeholder. This lets one method follow server-supplied or paged links. Post endpoints
 * are addressed by postType and postId path segments.
 */
package com.ixlevel.app.repository.network

import com.google.gson.JsonObject
import com.ixlevel.app.appConfig.model.ServerConfigModel
import com.ixlevel.app.master.network.model.ResponseMasterModel
import com.ixlevel.app.repository.model.AddPlaceModel
import com.ixlevel.app.repository.model.CategoryListModel
import com.ixlevel.app.repository.model.CategorySuggestListModel
import com.ixlevel.app.repository.model.CommentItemModel
import com.ixlevel.app.repository.model.CommentListModel
import com.ixlevel.app.repository.model.CommentModel
import com.ixlevel.app.repository.model.CommentRateGetFromServerModel
import com.ixlevel.app.repository.model.CommentRateModel
import com.ixlevel.app.repository.model.CoupanModelReq
import com.ixlevel.app.repository.model.CoupanModelResult
import com.ixlevel.app.repository.model.DeviceInformationModel
import com.ixlevel.app.repository.model.ExploreSectionModel
import com.ixlevel.app.repository.model.IdModel
import com.ixlevel.app.repository.model.ImageUser
import com.ixlevel.app.repository.model.LoginModel
import com.ixlevel.app.repository.model.MyBadgesListModel
import com.ixlevel.app.repository.model.MyPostListModel
import com.ixlevel.app.repository.model.MyTicketListModel
import com.ixlevel.app.repository.model.NeighborhoodsModel
import com.ixlevel.app.repository.model.OAuth2Model
import com.ixlevel.app.repository.model.OrderDetailModel2Result
import com.ixlevel.app.repository.model.OrderDetailModelResult
import com.ixlevel.app.repository.model.OrderModelReq
import com.ixlevel.app.repository.model.RegisterPhoneNumberModel
import com.ixlevel.app.repository.model.SearchConfigListModel
import com.ixlevel.app.repository.model.SortModel
import com.ixlevel.app.repository.model.SuggestEditModel
import com.ixlevel.app.repository.model.SuggestionsModelList
import com.ixlevel.app.repository.model.TicketListModel
import com.ixlevel.app.repository.model.UpdateModel
import com.ixlevel.app.repository.model.UserModel
import com.ixlevel.app.repository.model.UserProfile
import com.ixlevel.app.repository.model.conversatin.ConversationServerRequestModel
import com.ixlevel.app.repository.model.conversatin.ConversationServerResponseModel
import com.ixlevel.app.repository.model.experience.ExperienceModel
import com.ixlevel.app.repository.model.post.HomeSectionList
import com.ixlevel.app.repository.model.post.ImageClass
import com.ixlevel.app.repository.model.post.PostCardGetServerByDateList
import com.ixlevel.app.repository.model.post.PostCardGetServerList
import com.ixlevel.app.repository.model.post.PostCardList
import com.ixlevel.app.repository.model.post.PostModel

import okhttp3.MultipartBody

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime from these annotations. The relative paths are
 * resolved against the base URL given to the Retrofit builder.
 */
interface NetworkInterface {

    ///////////////////////////////////////////////// Config
    @GET("setting/application/config")
    fun config(): Call<ResponseMasterModel<ServerConfigModel>>

    ///////////////////////////////////////////////// Experience Server
    @GET("posts/experience/sections")
    fun exploreHome(@Query("lastseen") sectionName: String?): Call<ResponseMasterModel<ArrayList<HomeSectionList>>>

    @GET("posts/experience/sections/sortOptions")
    fun sort(@Query("section")  sectionName: String?): Call<ResponseMasterModel<ArrayList<SortModel>>>

    ///////////////////////////////////////////////// Other Server
    @GET("posts/other/sections")
    fun exploreHomeOther(): Call<ResponseMasterModel<ArrayList<HomeSectionList>>>

    /**
     * Mirrors sort() but under the "other" sections path.
     */
    @GET("posts/other/sections/sortOptions")
    fun sortOther(@Query("section")  sectionName: String?): Call<ResponseMasterModel<ArrayList<SortModel>>>

    ///////////////////////////////////////////////// Category
    @GET("{link}")
    fun getCategories(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<CategoryListModel>>

    /**
     * Has the same declaration as getCategories. Because encoded is true, slashes in url are kept
     * as path separators instead of being escaped, so "posts/a/b" becomes three segments. A url
     * that starts with "/" resolves from the host root rather than from the base URL path.
     */
    @GET("{link}")
    fun getSubcategories(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<CategoryListModel>>

    /**
     * Takes no parameters and returns the explore categories as a list.
     */
    @GET("posts/explore/categories")
    fun category(): Call<ResponseMasterModel<ArrayList<ExploreSectionModel>>>

    /////////////////////////////////////////////////

    @PUT("posts/{postType}/{postId}/checkin")
    fun checkinPost(@Path("postType") postType: String,@Path("postId") postID:String,@Body fields: JsonObject):Call<ResponseMasterModel<PostModel>>

    /**
     * Fetches the comment questions for one post, addressed by its type and id.
     */
    @GET("posts/{postType}/{postId}/comments/questions")
    fun commentsQuestions(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<CommentModel>>

    /**
     * The path is the same one that getMyProfile reads and setMyProfile writes. Only the HTTP
     * method decides whether the request reads, updates or deletes the profile.
     */
    @DELETE("users/profile/i")
    fun deleteAccount(): Call<ResponseMasterModel<UserModel>>

    /**
     * The three path values are not marked encoded, so a "/" inside any of them is escaped rather
     * than adding a segment.
     */
    @DELETE("posts/{postType}/{postId}/comments/{idComment}")
    fun deleteCommentUserOnPost(@Path("postType") postType: String, @Path("postId") postID:String, @Path("idComment") commentId:String): Call<ResponseMasterModel<Any>>

    /**
     * Undoes likePost by sending DELETE to the same path that likePost sends PUT to.
     */
    @DELETE("posts/{postType}/{postId}/like")
    fun deleteLikePost(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<Any>>

    /**
     * Clears the avatar. The response type ImageUser is the same one that uploadPhoto returns.
     */
    @DELETE("users/profile/i/avatar")
    fun deletePhotoProfile(): Call<ResponseMasterModel<ImageUser>>

    /**
     * Deletes under the rate path that sendRateComment posts to and getStateRateCommentUserOnPost
     * reads.
     */
    @DELETE("posts/{postType}/{postId}/comments/rate/{idCommentRate}")
    fun deleteRateCommentUserOnPost(@Path("postType") postType: String, @Path("postId") postID:String,@Path("idCommentRate") idCommentRate: String): Call<ResponseMasterModel<Any>>

    /**
     * Undoes savePost on the same path.
     */
    @DELETE("posts/{postType}/{postId}/save")
    fun deleteSavePost(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<Any>>
    /**
     * Like the other "{link}" methods, url is inserted as given into the request path.
     */
    @GET("{link}")
    fun getCommentsOfPost(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<CommentListModel>>

    /**
     * Reads the profile at "users/profile/i", whereas getProfileUser reads one by user id.
     */
    @GET("users/profile/i")
    fun getMyProfile(): Call<ResponseMasterModel<UserModel>>

    /**
     * Requests the same URL as getExperience. Only the response type differs, so the caller picks
     * the method whose model matches the post.
     */
    @GET("posts/{postType}/{postId}")
    fun getPostPlace(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<PostModel>>

    /**
     * userId is escaped as a single segment.
     */
    @GET("users/profile/{userId}")
    fun getProfileUser(@Path("userId") userId:String): Call<ResponseMasterModel<UserModel>>

    /**
     * Parses the related posts into the same card list type that search and showMore use.
     */
    @GET("posts/{postType}/{postId}/relatedposts")
    fun getRelatedPosts(@Path("postType") postType: String, @Path("postId") postID:String): Call<ResponseMasterModel<PostCardGetServerList>>

    /**
     * Reads the current rating state for the post.
     */
    @GET("posts/{postType}/{postId}/comments/rate")
    fun getStateRateCommentUserOnPost(@Path("postType") postType: String, @Path("postId") postID:String): Call<ResponseMasterModel<CommentRateGetFromServerModel>>

    /**
     * Gson parses the body into ExperienceModel instead of PostModel.
     */
    @GET("posts/{postType}/{postId}")
    fun getExperience(@Path("postType") postType: String ,@Path("postId") postID: String): Call<ResponseMasterModel<ExperienceModel>>

    @GET
    fun getSuggestPlaceFromGoogle(@Url url:String): Call<Any>

    @PUT("posts/{postType}/{postId}/like")
    fun likePost(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<Any>>

    /**
     * Sends a PUT to whatever URL the caller passes, with an empty body.
     */
    @PUT
    fun gamificationRequest(@Url url:String): Call<ResponseMasterModel<Any>>

    @Multipart
    @POST("statics/upload/avatar")
    fun uploadPhoto(@Part photo: MultipartBody.Part): Call<ResponseMasterModel<ImageUser>>

    /**
     * Has the same multipart shape as uploadPhoto but a different path and response type.
     */
    @Multipart
    @POST("statics/app/posts/upload")
    fun uploadPhotoAddPlace(@Part photo: MultipartBody.Part): Call<ResponseMasterModel<ImageClass>>

    ///////////////////////////////////////////////// My Post Category
    @GET("{link}")
    fun myPosts(@Path(value = "link", encoded = true) url:String, ): Call<ResponseMasterModel<MyPostListModel>>

    /**
     * Parses into a list grouped by date rather than the flat card list.
     */
    @GET("{link}")
    fun myCheckins(@Path(value = "link", encoded = true) url:String, ): Call<ResponseMasterModel<PostCardGetServerByDateList>>

    /**
     * Reuses the same comment list model as getCommentsOfPost.
     */
    @GET("{link}")
    fun myComments(@Path(value = "link", encoded = true) url:String, ): Call<ResponseMasterModel<CommentListModel>>

    /**
     * Fetches the badge list from a caller-supplied path.
     */
    @GET("{link}")
    fun myBadges(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<MyBadgesListModel>>

    /**
     * Registers or updates device details with a PUT keyed by the identifier in the path, with the
     * model as the JSON body.
     */
    @PUT("notification/device/{deviceIdentifier}")
    fun deviceInformation(@Path("deviceIdentifier") deviceIdentifier: String, @Body fields: DeviceInformationModel): Call<ResponseMasterModel<Any>>

    ///////////////////////////////////////////////// setting
    @GET("setting/application/update")
    fun update(): Call<ResponseMasterModel<UpdateModel>>

    ///////////////////////////////////////////////// DIRECTION
    @PUT("posts/{postType}/{postId}/direction")
    fun directionPost(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<Any>>

    ///////////////////////////////////////////////// IxlevelChi
    @GET("{link}")
    fun peeyadechiPostMedia(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<PostCardGetServerList>>

    /**
     * Returns the same card list type as peeyadechiPostMedia; only the link passed in differs.
     */
    @GET("{link}")
    fun peeyadechiPostAuthor(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<PostCardGetServerList>>

    ///////////////////////////////////////////////// mysaved
    @GET("{link}")
    fun mySaved(@Path(value = "link", encoded = true)  url: String): Call<ResponseMasterModel<PostCardGetServerList>>

    ///////////////////////////////////////////////// COMMENT
    @POST("posts/{postType}/{postId}/comments")
    fun saveComment(
        @Path("postType") postType: String, @Path("postId") postID:String, @Body fields: JsonObject): Call<ResponseMasterModel<CommentItemModel>>

    /**
     * Marks the comment as reported with an empty PUT. The server's answer is read as an untyped
     * payload.
     */
    @PUT("posts/{postType}/{postId}/comments/{idComment}/report")
    fun reportComment(@Path("postType") postType: String, @Path("postId") postID:String,@Path("idComment") commentId: String): Call<ResponseMasterModel<Any>>


    /**
     * The response returns an IdModel, unlike most other write calls, which return Any.
     */
    @POST("posts/{postType}/{postId}/comments/rate")
    fun sendRateComment(@Path("postType") postType: String, @Path("postId") postID:String, @Body fields: CommentRateModel): Call<ResponseMasterModel<IdModel>>

    ///////////////////////////////////////////////// LOGIN
    @POST("users/auth/google")
    fun loginByGoogle(@Body fields: HashMap<String, String?>): Call<ResponseMasterModel<LoginModel>>

    /**
     * The map is written as a flat JSON object with one property per entry.
     */
    @POST("users/auth/phone")
    fun registerPhoneNumber(@Body body: HashMap<String, String?>): Call<ResponseMasterModel<RegisterPhoneNumberModel>>

    /**
     * Returns the same LoginModel as loginByGoogle.
     */
    @POST("users/auth/code")
    fun verifyCode(@Body fields: HashMap<String, String?>): Call<ResponseMasterModel<LoginModel>>

    /**
     * Returns an OAuth2Model rather than a full LoginModel.
     */
    @POST("users/auth/refresh")
    fun refreshToken(@Body fields: HashMap<String, String?>): Call<ResponseMasterModel<OAuth2Model>>

    /**
     * Shares its path with setUserProfile. The two differ only in the body model that Gson writes.
     */
    @PUT("users/profile/i")
    fun setMyProfile(@Body setUserProfile: UserModel): Call<ResponseMasterModel<UserModel>>

    /**
     * Sends a UserProfile body to the same endpoint and gets back the same UserModel.
     */
    @PUT("users/profile/i")
    fun setUserProfile(@Body setUserProfile: UserProfile): Call<ResponseMasterModel<UserModel>>

    @POST("users/auth/logout")
    fun logout(): Call<ResponseMasterModel<Any>>

    /**
     * Saves the post; deleteSavePost removes the save on the same path.
     */
    @PUT("posts/{postType}/{postId}/save")
    fun savePost(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<Any>>

    /**
     * Records a share of the post with an empty PUT.
     */
    @PUT("posts/{postType}/{postId}/share")
    fun sharePost(@Path("postType") postType: String,@Path("postId") postID:String): Call<ResponseMasterModel<Any>>

    /**
     * Posts the JSON object to any URL given. The raw response is parsed as untyped Any.
     */
    @POST
    fun sendEvent(@Url path: String, @Body fields: JsonObject): Call<Any>

    /**
     * url is nullable, but Retrofit throws IllegalArgumentException when a path parameter is null,
     * so callers must pass a value.
     */
    @GET("{link}")
    fun search(@Path(value = "link", encoded = true) url: String?): Call<ResponseMasterModel<PostCardGetServerList>>

    /**
     * name is sent as the "name" query parameter.
     */
    @GET("search/neighborhoods")
    fun neighborhoods(@Query("name") name: String): Call<ResponseMasterModel<ArrayList<NeighborhoodsModel>>>

    /**
     * Takes no parameters and returns the search configuration.
     */
    @GET("search/config")
    fun searchGetConfig(): Call<ResponseMasterModel<SearchConfigListModel>>

    /**
     * Returns category suggestions for search without any input text.
     */
    @GET("search/categories")
    fun searchCategoriesSuggestions(): Call<ResponseMasterModel<CategorySuggestListModel>>

    /**
     * The typed text goes in the "text" query parameter, escaped by Retrofit.
     */
    @GET("posts/experience/suggestions")
    fun searchSuggestions(@Query("text")value:String): Call<ResponseMasterModel<SuggestionsModelList>>


    ///////////////////////////////////////////////// Ticket
    @GET("{link}")
    fun myTicket(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<MyTicketListModel>>

    /**
     * Returns a different model from myTicket even though both follow a caller-supplied link.
     */
    @GET("{link}")
    fun ticketList(@Path(value = "link", encoded = true) url: String): Call<ResponseMasterModel<TicketListModel>>

    /**
     * Reads an order by the id passed as ticketId. It returns the same OrderDetailModel2Result as
     * putDetailOrderFromServer.
     */
    @GET("orders/{ticketId}")
    fun ticketPayDetail(@Path("ticketId") ticketId : String): Call<ResponseMasterModel<OrderDetailModel2Result>>

    /**
     * The coupon request is tied to an existing order id in the path.
     */
    @POST("orders/{orderId}/coupan")
    fun checkCoupan(@Path("orderId") orderId: String,@Body fields: CoupanModelReq): Call<ResponseMasterModel<CoupanModelResult>>

    /**
     * Sends the request model as the JSON body and returns the conversation intro response.
     */
    @POST("conversation/intro")
    fun conversationIntro(@Body fields: ConversationServerRequestModel): Call<ResponseMasterModel<ConversationServerResponseModel>>

    /**
     * Takes a free-form map body, so Gson writes each entry as a property of its runtime type.
     */
    @POST("posts/place/{id}")
    fun addPlaceDescription(
        @Path("id")id:String,
        @Body fields: HashMap<String, Any>
    ): Call<ResponseMasterModel<AddPlaceModel>>

    /**
     * Posts the whole AddPlaceModel and returns the same type. addPlaceDescription then targets
     * one place by id under this path.
     */
    @POST("posts/place")
    fun addPlace(
        @Body fields: AddPlaceModel
    ): Call<ResponseMasterModel<AddPlaceModel>>


    /**
     * Sends the suggested edit as the JSON body for the given post.
     */
    @POST("posts/{postType}/{postId}/suggestedit")
    fun suggestEdit(@Path("postType") postType: String,@Path("postId") postId: String, @Body fields: SuggestEditModel): Call<ResponseMasterModel<Any>>

    /**
     * Updates the order at the same path that ticketPayDetail reads.
     */
    @PUT("orders/{orderId}")
    fun putDetailOrderFromServer(@Path("orderId") orderId:String, @Body fields: OrderModelReq): Call<ResponseMasterModel<OrderDetailModel2Result>>
    /**
     * Creating an order returns OrderDetailModelResult, not the OrderDetailModel2Result used when
     * reading or updating an order.
     */
    @POST("orders")
    fun generateOrderId(@Body fields: HashMap<String, String>): Call<ResponseMasterModel<OrderDetailModelResult>>

    /**
     * As with search, a null urlShowMore makes Retrofit throw instead of sending a request.
     */
    @GET("{link}")
    fun showMore(@Path(value = "link", encoded = true) urlShowMore: String?): Call<ResponseMasterModel<PostCardGetServerList>>

    /**
     * The payload is a list of card lists, one nested list per element.
     */
    @GET("{link}")
    fun exploreCategory(@Path(value = "link", encoded = true) path:String): Call<ResponseMasterModel<ArrayList<PostCardGetServerList>>>

    /**
     * Parses into PostCardList rather than PostCardGetServerList.
     */
    @GET("{link}")
    fun exploreExperince(@Path(value = "link", encoded = true) path:String): Call<ResponseMasterModel<PostCardList>>

    /**
     * Sends the feedback JSON object and reads back an untyped payload.
     */
    @POST("setting/application/feedback")
    fun sendFeedback(@Body fields: JsonObject):Call<ResponseMasterModel<Any>>

}
