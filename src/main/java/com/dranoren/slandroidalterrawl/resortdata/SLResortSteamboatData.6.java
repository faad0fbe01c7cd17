package com.dranoren.slandroidalterrawl.resortdata;

import com.dranoren.slandroidplatform.math.ClVector2d;
import com.dranoren.slandroidplatform.math.ClVector3d;
import com.dranoren.slandroidplatform.skiinfo.SLDataPointEntry;

import java.util.ArrayList;

/**
 * Data subclass of SLResortSteamboat. It fills the resort with hard-coded lifts and ski areas by
 * overriding the bootstrap hooks. It holds no state of its own.
 */
public class SLResortSteamboatData extends SLResortSteamboat
{

	/**
	 * Registers every lift with one addLift call each. Each call gets a name, a UUID-formatted id
	 * string, a group string, two int flags, the point list and a count. The id strings are all
	 * distinct, so a new lift needs a fresh id rather than a copied one.
	 */
	@Override
	protected void bootstrapLifts()
	{
		// One list is reused for every lift. It is filled, passed to addLift, then cleared before
		// the next lift is built.
		ArrayList<SLDataPointEntry> list;

		list = new ArrayList<>();
		// Each entry pairs a 2D float point with a 3D double vector. Every 3D vector in this file
		// has the same third component, 7000.
		list.add( new SLDataPointEntry( new ClVector2d( 423F, 451F ), new ClVector3d( 40.448483D, -106.740438D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 503F, 387F ), new ClVector3d( 40.448959D, -106.740701D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 585F, 318F ), new ClVector3d( 40.450903D, -106.741798D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 895F, 59F ), new ClVector3d( 40.455081D, -106.744143D, 7000D ) ) );
		// The last argument equals the number of entries just added in every call here. Four
		// entries give 4, five give 5 and six give 6. Update it whenever points are added or
		// removed.
		addLift( "Morningside", "3fc4f2e5-1cd2-4538-b808-59dfd9600fd6", "Morningside Park", 0, 0, list, 4 );
		// Without this clear the next lift would be passed its own points plus all of the previous
		// lift's points, and its count argument would no longer match the list size.
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1053F, 1292F ), new ClVector3d( 40.464594D, -106.771048D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1001F, 1000F ), new ClVector3d( 40.464612D, -106.770603D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 981F, 893F ), new ClVector3d( 40.46471D, -106.767366D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 955F, 745F ), new ClVector3d( 40.465115D, -106.754359D, 7000D ) ) );
		// Apart from Morningside, every lift passes "Frontside" as its group string.
		addLift( "Pony Express", "735e10c1-b02b-47f8-8d68-1c83893c05ce", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1301F, 866F ), new ClVector3d( 40.461102D, -106.761203D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1388F, 804F ), new ClVector3d( 40.460804D, -106.760838D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1437F, 771F ), new ClVector3d( 40.459169D, -106.758532D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1825F, 499F ), new ClVector3d( 40.45252D, -106.749136D, 7000D ) ) );
		addLift( "Bar-UE", "96bee9ec-9cf4-4d31-8332-7a141516e2d9", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1258F, 1183F ), new ClVector3d( 40.462087D, -106.769815D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1783F, 659F ), new ClVector3d( 40.461453D, -106.76852D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1888F, 552F ), new ClVector3d( 40.459754D, -106.765022D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1941F, 501F ), new ClVector3d( 40.452351D, -106.749956D, 7000D ) ) );
		addLift( "Storm Peak Express", "e6e68571-e2e4-4771-9767-a58ba6b3a626", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1502F, 1133F ), new ClVector3d( 40.459533D, -106.768424D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1519F, 1110F ), new ClVector3d( 40.4593D, -106.767805D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1582F, 1032F ), new ClVector3d( 40.457818D, -106.764016D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1835F, 714F ), new ClVector3d( 40.4548D, -106.756211D, 7000D ) ) );
		addLift( "Four Points", "ff81f341-2d2a-4f8c-ab1a-d66feec4b6b6", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1290F, 1234F ), new ClVector3d( 40.460985D, -106.769977D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1403F, 1197F ), new ClVector3d( 40.460339D, -106.769885D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1511F, 1160F ), new ClVector3d( 40.458494D, -106.769622D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1967F, 1007F ), new ClVector3d( 40.451825D, -106.76869D, 7000D ) ) );
		addLift( "Burgess Creek", "557ad209-1d1c-41db-92c1-b84d7111f325", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 807F, 1905F ), new ClVector3d( 40.464453D, -106.786193D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 854F, 1877F ), new ClVector3d( 40.463918D, -106.785515D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 992F, 1786F ), new ClVector3d( 40.461555D, -106.782671D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1952F, 1159F ), new ClVector3d( 40.4539D, -106.773418D, 7000D ) ) );
		addLift( "Thunderhead Express", "fc7f8d55-17e5-46b0-9973-befc63a31bda", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2576F, 1385F ), new ClVector3d( 40.444831D, -106.767551D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2471F, 1318F ), new ClVector3d( 40.445397D, -106.76761D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2363F, 1246F ), new ClVector3d( 40.447819D, -106.767983D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1989F, 1003F ), new ClVector3d( 40.451142D, -106.768466D, 7000D ) ) );
		addLift( "Elkhead Express", "a5c1ebe1-78ea-4196-8b9f-cccef27e619e", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2575F, 1342F ), new ClVector3d( 40.445457D, -106.766906D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2495F, 978F ), new ClVector3d( 40.445709D, -106.765612D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2465F, 844F ), new ClVector3d( 40.446279D, -106.762592D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2383F, 477F ), new ClVector3d( 40.448773D, -106.749195D, 7000D ) ) );
		addLift( "Sundown Express", "871b4770-0632-4f23-971f-a462ad1f3550", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 3537F, 1011F ), new ClVector3d( 40.434926D, -106.755664D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3231F, 855F ), new ClVector3d( 40.43574D, -106.755253D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3107F, 792F ), new ClVector3d( 40.438537D, -106.753687D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2462F, 463F ), new ClVector3d( 40.448521D, -106.748301D, 7000D ) ) );
		addLift( "Sunshine Express", "1d194823-5bff-450f-b749-1a51003bbf3f", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 3579F, 1162F ), new ClVector3d( 40.433898D, -106.756697D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3414F, 1127F ), new ClVector3d( 40.43436D, -106.757186D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3322F, 1107F ), new ClVector3d( 40.435812D, -106.758702D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 3020F, 1040F ), new ClVector3d( 40.437315D, -106.760342D, 7000D ) ) );
		addLift( "South Peak", "ced486ca-f54e-4ffe-a57e-a1f3d43579d3", "Frontside", 0, 0, list, 4 );
		list.clear();
		// This lift and the two Christie lifts further down take more than four entries.
		list.add( new SLDataPointEntry( new ClVector2d( 2688F, 2312F ), new ClVector3d( 40.457067D, -106.803359D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2659F, 2241F ), new ClVector3d( 40.45694D, -106.802417D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2598F, 2090F ), new ClVector3d( 40.456648D, -106.800144D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2462F, 1750F ), new ClVector3d( 40.456229D, -106.796848D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2365F, 1698F ), new ClVector3d( 40.455253D, -106.789227D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2000F, 1141F ), new ClVector3d( 40.45332D, -106.774143D, 7000D ) ) );
		// Six entries were added above, so the count is 6.
		addLift( "Steamboat Gondola", "631a9988-d692-44c8-a9cf-81365ea14041", "Frontside", 0, 0, list, 6 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1812F, 2028F ), new ClVector3d( 40.461682D, -106.788284D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1865F, 2007F ), new ClVector3d( 40.460745D, -106.788345D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1927F, 1979F ), new ClVector3d( 40.459255D, -106.788413D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2244F, 1848F ), new ClVector3d( 40.457854D, -106.788475D, 7000D ) ) );
		addLift( "Bashor", "2aa66c25-e43b-4fcd-a6eb-2da45e6a58f0", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2565F, 2357F ), new ClVector3d( 40.458009D, -106.80333D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2459F, 2213F ), new ClVector3d( 40.458217D, -106.802411D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2443F, 2121F ), new ClVector3d( 40.458481D, -106.801009D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2422F, 1951F ), new ClVector3d( 40.459106D, -106.797867D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2396F, 1769F ), new ClVector3d( 40.455443D, -106.788525D, 7000D ) ) );
		// Five entries, so the count is 5.
		addLift( "Christie Peak Express", "6fb9a9d8-2e97-4e27-8ce3-191eacd11bd8", "Frontside", 0, 0, list, 5 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2514F, 2351F ), new ClVector3d( 40.458262D, -106.803319D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1907F, 2110F ), new ClVector3d( 40.460377D, -106.794756D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1765F, 2056F ), new ClVector3d( 40.46149D, -106.79042D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1179F, 1824F ), new ClVector3d( 40.462382D, -106.787068D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2311F, 460F ), new ClVector3d( 40.448863D, -106.748435D, 7000D ) ) );
		// The last entry here (2311, 460) nearly coincides with the last entry of the Midload lift
		// (2310, 460). This lift's fourth entry (1179, 1824) is also close to the Midload's first
		// entry (1178, 1821). Moving these points on one lift without the other splits them apart.
		addLift( "Wild Blue Gondola", "bfce8e59-a4fc-4f4f-9a1f-76b396803b21", "Frontside", 0, 0, list, 5 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 980F, 1890F ), new ClVector3d( 40.46356D, -106.786186D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1004F, 1869F ), new ClVector3d( 40.463314D, -106.785911D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1152F, 1730F ), new ClVector3d( 40.461187D, -106.783182D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1171F, 1715F ), new ClVector3d( 40.461028D, -106.782996D, 7000D ) ) );
		addLift( "Greenhorn Ranch Express", "9879d7e2-0c38-432f-8f62-f3c882045c33", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1178F, 1821F ), new ClVector3d( 40.462396D, -106.787067D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2076F, 741F ), new ClVector3d( 40.455624D, -106.767744D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2181F, 616F ), new ClVector3d( 40.452237D, -106.758082D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2310F, 460F ), new ClVector3d( 40.448851D, -106.74842D, 7000D ) ) );
		// This is a separate lift with its own id. It shares near-identical end points with Wild
		// Blue Gondola above.
		addLift( "Wild Blue Gondola - Midload", "09711bf1-f2d7-476d-81bc-1ad391408daa", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 575F, 1480F ), new ClVector3d( 40.471613D, -106.773678D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 596F, 1309F ), new ClVector3d( 40.470225D, -106.762665D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 620F, 1113F ), new ClVector3d( 40.469531D, -106.757159D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 667F, 734F ), new ClVector3d( 40.468837D, -106.751652D, 7000D ) ) );
		addLift( "Mahogany Ridge Express", "6dc26989-755d-437b-a524-26dc6c157e8c", "Frontside", 0, 0, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 1522F, 1182F ), new ClVector3d( 40.462769D, -106.785407D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1525F, 1165F ), new ClVector3d( 40.462576D, -106.784911D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1543F, 1079F ), new ClVector3d( 40.462287D, -106.7842D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1548F, 1053F ), new ClVector3d( 40.462068D, -106.783649D, 7000D ) ) );
		// From here on the fifth argument is 1. Every earlier lift passes 0 in that position.
		addLift( "Rough Rider", "24a8c9f4-8830-47c0-876d-bb9569b12dbf", "Frontside", 0, 1, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2595F, 1536F ), new ClVector3d( 40.460002D, -106.799891D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2557F, 1508F ), new ClVector3d( 40.459808D, -106.799392D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2493F, 1459F ), new ClVector3d( 40.459488D, -106.798515D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2403F, 1388F ), new ClVector3d( 40.459208D, -106.797764D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2162F, 999F ), new ClVector3d( 40.455673D, -106.78836D, 7000D ) ) );
		addLift( "Christie III", "f6f2c49d-8a74-4140-b860-f80c6303895b", "Frontside", 0, 1, list, 5 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2094F, 672F ), new ClVector3d( 40.445144D, -106.765561D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2073F, 639F ), new ClVector3d( 40.445354D, -106.764507D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2021F, 556F ), new ClVector3d( 40.446062D, -106.760975D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1826F, 186F ), new ClVector3d( 40.448452D, -106.749299D, 7000D ) ) );
		addLift( "Priest Creek", "e74ff257-d7ac-4a6d-a1e1-5e58786c0190", "Frontside", 0, 1, list, 4 );
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2878F, 1582F ), new ClVector3d( 40.458404D, -106.803244D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2860F, 1574F ), new ClVector3d( 40.458473D, -106.802799D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2801F, 1546F ), new ClVector3d( 40.458628D, -106.801749D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2678F, 1493F ), new ClVector3d( 40.458774D, -106.800728D, 7000D ) ) );
		addLift( "Preview", "e8fd4fb3-b660-417e-9edf-82a4566b5584", "Frontside", 0, 1, list, 4 );
		// Leaves the reused list empty when the method returns.
		list.clear();
	}

	/**
	 * Delegates to four loaders and always calls them in this order, with loadRunData last. Any
	 * loader added later has to be placed deliberately within this sequence.
	 */
	@Override
	protected void bootstrapRuns()
	{
		loadRuns1();
		loadRuns();
		loadRuns2();
		loadRunData();
	}

	/**
	 * Registers the ski areas with addSkiArea. The argument layout is the same as for addLift, and
	 * the same list reuse and clear rules apply. Unlike the lifts, the two areas differ in their
	 * fourth argument (2 and 1).
	 */
	@Override
	protected void bootstrapSkiAreas()
	{
		ArrayList<SLDataPointEntry> list;

		// Both areas use four entries, so each passes 4 as the count.
		list = new ArrayList<>();
		list.add( new SLDataPointEntry( new ClVector2d( 1845F, 1132F ), new ClVector3d( 40.45974D, -106.787544D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 1836F, 1112F ), new ClVector3d( 40.459716D, -106.786821D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2005F, 1048F ), new ClVector3d( 40.457993D, -106.786832D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2011F, 1065F ), new ClVector3d( 40.457993D, -106.787544D, 7000D ) ) );
		addSkiArea( "Nastar Race Area", "0f8725c8-11c2-49dd-b931-ef8cd5230e48", "Frontside", 2, 1, list, 4 );
		// Needed so the second area does not also receive the four entries of the first one.
		list.clear();
		list.add( new SLDataPointEntry( new ClVector2d( 2952F, 1584F ), new ClVector3d( 40.458192D, -106.803037D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2453F, 1420F ), new ClVector3d( 40.458931D, -106.798199D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2468F, 1398F ), new ClVector3d( 40.458824D, -106.798119D, 7000D ) ) );
		list.add( new SLDataPointEntry( new ClVector2d( 2992F, 1549F ), new ClVector3d( 40.457963D, -106.802909D, 7000D ) ) );
		addSkiArea( "Mountain Coaster", "c93c37a2-c540-4992-b8ad-7c4d4bec6c74", "Frontside", 1, 1, list, 4 );
		// Leaves the reused list empty on return, the same as in bootstrapLifts.
		list.clear();
	}

}
