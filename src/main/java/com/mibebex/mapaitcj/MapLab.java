/*
 * Builds the list of campus maps the app shows and holds it as one process-wide instance. The
 * first call to get creates the instance, and its constructor runs initialize once. initialize
 * reads the titles from a string-array resource, pairs each title with per-floor resource IDs for
 * images, option lists and x and y coordinate lists, and appends 25 Map objects in a fixed order.
 * Callers then read that shared list through getMaps, find one entry by id with getMap, or reset
 * every map's level with restartLevels.
 */
package com.mibebex.mapaitcj;

import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Maps singleton used to generate the maps interface
 *
 */
public class MapLab {
	/* Reference to the object */
	private static MapLab sMapLab;

	/* Arraylist that contains the maps to be displayed */
	private ArrayList<Map> mMaps;

	/*
	 * Constructor that creates a new arrayList of maps and generates the map information
	 * through the "initialize" method
	 * 
	 * @param context Current context for retrieving the array resources
	 */
	private MapLab(Context context) {
		// The list must exist before initialize runs, because initialize appends to it instead of
		// assigning it.
		mMaps = new ArrayList<Map>();
		initialize(context);
	}

	/*
	 * Generates a new MapLab if on doesn't exist or passes it through reference
	 * if already created
	 * 
	 * @param Context Current context for retrieving the array resources
	 * 
	 * @return MapLab object being passed through reference
	 */
	public static MapLab get(Context context) {
		// Only the first call builds the instance. Every later call returns that same object and
		// ignores the context it is given, so the maps are built once per process.
		if (sMapLab == null) {
			// The application context is passed instead of the caller's context, so the static
			// field does not keep an Activity reachable after it ends.
			sMapLab = new MapLab(context.getApplicationContext());
		}

		return sMapLab;
	}

	/*
	 * Returns the Arraylist of maps
	 * 
	 * @return Arraylist of maps
	 */
	public ArrayList<Map> getMaps() {
		// Returns the live list itself, so adapters built on it and any changes a caller makes
		// share the same entries and the same order.
		return mMaps;
	}

	/*
	 * Returns a map given its ID
	 * 
	 * @param id Map id used to identify the map
	 * 
	 * @return Map associated that retrieved through its id
	 */
	public Map getMap(UUID id) {
		// Scans in list order and returns the first map whose id equals the argument.
		for (Map map : mMaps) {
			if (map.getId().equals(id))
				return map;
		}
		// Reached when no map matches, including when the list is empty, so callers must be ready
		// for null.
		return null;
	}

	/*
	 * Uses the array resources to manually introduce all the specifications of
	 * each map (Title, id, floor count, floor images, floor info resources,
	 * floor point coordinates)
	 * 
	 * @param context Current context for retrieving the array resources
	 */
	public void initialize(Context context) {
		// The titles are read below by index 0 through 24, so this array needs at least 25
		// entries, or the indexing throws ArrayIndexOutOfBoundsException; title i goes to the i-th
		// map added.
		String maps[] = context.getResources().getStringArray(R.array.Mapas);
	
		/* Campus_I */
		Integer[] campus_i = new Integer[1];
		// Each block builds four parallel arrays of equal length, one slot per floor. Slot k of
		// the drawable, option, x and y arrays all describe the same floor, so their lengths and
		// slot order must change together.
		Integer[] campus_i_op = new Integer[1];
		Integer[] xPos_Campus_i = new Integer[1];
		Integer[] yPos_Campus_i = new Integer[1];

		campus_i[0] = R.drawable.campus_i;
		campus_i_op[0] = R.array.Campus_I;
		xPos_Campus_i[0] = R.array.Campus_I_X;
		yPos_Campus_i[0] = R.array.Campus_I_Y;

		// Every map is built from the title, a number, then the option, drawable, x and y arrays
		// in that order. This first map is the only one given 0 as the second argument; the other
		// 24 all get 1.
		Map map = new Map(maps[0], 0, campus_i_op, campus_i, xPos_Campus_i,
				yPos_Campus_i);
		// The order in which maps are added fixes each one's list position, which the search
		// screen uses as its row index and as the index into its per-row counts.
		mMaps.add(map);

		/* Administración */
		Integer[] planos_administracion = new Integer[2];
		// This is the first of the eight two-slot blocks. Slots 0 and 1 each carry their own
		// drawable, option array and coordinate arrays.
		Integer[] admin_opc = new Integer[2];
		Integer[] xPos_administracion = new Integer[2];
		Integer[] yPos_administracion = new Integer[2];

		planos_administracion[0] = R.drawable.admin_pb;
		planos_administracion[1] = R.drawable.admin_pa;
		admin_opc[0] = R.array.Admnistracion_PB;
		admin_opc[1] = R.array.Admnistracion_PA;
		xPos_administracion[0] = R.array.Admnistracion_PB_X;
		xPos_administracion[1] = R.array.Admnistracion_PA_X;
		yPos_administracion[0] = R.array.Admnistracion_PB_Y;
		yPos_administracion[1] = R.array.Admnistracion_PA_Y;

		// Stored at list position 1 with both slots.
		Map map1 = new Map(maps[1], 1, admin_opc, planos_administracion,
				xPos_administracion, yPos_administracion);
		mMaps.add(map1);

		/* Aulas_100s */
		Integer[] aulas_100s = new Integer[2];
		Integer[] aulas100s_opc = new Integer[2];
		Integer[] xPos100s_aulas = new Integer[2];
		Integer[] yPos100s_aulas = new Integer[2];

		// Slot 0 pairs drawable rl_100 with the 100s arrays, and slot 1 pairs rl_200 with the 200s
		// arrays. The slot index, not the resource name, decides which entries go together.
		aulas_100s[0] = R.drawable.rl_100;
		aulas_100s[1] = R.drawable.rl_200;

		aulas100s_opc[0] = R.array.Aulas_100s;
		aulas100s_opc[1] = R.array.Aulas_200s;

		xPos100s_aulas[0] = R.array.Aulas_100s_X1;
		xPos100s_aulas[1] = R.array.Aulas_200s_X2;

		yPos100s_aulas[0] = R.array.Aulas_100s_Y1;
		yPos100s_aulas[1] = R.array.Aulas_200s_Y2;

		// Position 2; it is built exactly like position 1, with two slots.
		Map map2 = new Map(maps[2], 1, aulas100s_opc, aulas_100s,
				xPos100s_aulas, yPos100s_aulas);
		mMaps.add(map2);

		/* Ciencias_basicas */
		Integer[] cienciasBasicas = new Integer[1];
		Integer[] cienciasBasicasOpc = new Integer[1];
		Integer[] cienciasBasicasX = new Integer[1];
		Integer[] cienciasBasicasY = new Integer[1];

		// Single-slot blocks like this one fill only index 0 of each array, giving a map with one
		// image, one option array and one pair of coordinate arrays.
		cienciasBasicas[0] = R.drawable.ciencias_basicas;

		cienciasBasicasOpc[0] = R.array.Ciencias_basicas;

		cienciasBasicasX[0] = R.array.Ciencias_basicas_X;

		cienciasBasicasY[0] = R.array.Ciencias_basicas_Y;

		// Position 3, titled by maps[3].
		Map map3 = new Map(maps[3], 1, cienciasBasicasOpc, cienciasBasicas,
				cienciasBasicasX, cienciasBasicasY);
		mMaps.add(map3);

		/* Aulas_400s */
		Integer[] aulas_400s = new Integer[1];
		Integer[] aulas400s_opc = new Integer[1];
		Integer[] xPos400s_aulas = new Integer[1];
		Integer[] yPos400s_aulas = new Integer[1];

		aulas_400s[0] = R.drawable.aulas_400;

		aulas400s_opc[0] = R.array.Aulas_400s;

		xPos400s_aulas[0] = R.array.Aulas_400s_X;

		yPos400s_aulas[0] = R.array.Aulas_400s_Y;

		// Position 4, a single-slot map.
		Map map4 = new Map(maps[4], 1, aulas400s_opc, aulas_400s,
				xPos400s_aulas, yPos400s_aulas);
		mMaps.add(map4);

		/* Laboratorio_Electronica */
		Integer[] labElec = new Integer[1];
		Integer[] labElec_OPC = new Integer[1];
		Integer[] xPosLabElec = new Integer[1];
		Integer[] yPosLabElec = new Integer[1];

		labElec[0] = R.drawable.electronica;

		labElec_OPC[0] = R.array.Lab_Electrónica;

		xPosLabElec[0] = R.array.Lab_Electrónica_X;

		yPosLabElec[0] = R.array.Lab_Electrónica_Y;

		// Position 5. The option and coordinate resources here are accessed by identifiers that
		// contain an accented letter, as Java identifiers allow.
		Map map5 = new Map(maps[5], 1, labElec_OPC, labElec, xPosLabElec,
				yPosLabElec);
		mMaps.add(map5);

		/* Quimica */
		Integer[] quim = new Integer[1];
		Integer[] quimOPC = new Integer[1];
		Integer[] xPosQuim = new Integer[1];
		Integer[] yPosQuim = new Integer[1];

		quim[0] = R.drawable.quimica;

		quimOPC[0] = R.array.Quimica;

		xPosQuim[0] = R.array.Quimica_X;

		yPosQuim[0] = R.array.Quimica_Y;

		// Position 6; the call fits on one line but uses the same argument order as every other
		// map.
		Map map6 = new Map(maps[6], 1, quimOPC, quim, xPosQuim, yPosQuim);
		mMaps.add(map6);

		/* Metal_Mecanica */
		Integer[] metalMecanica = new Integer[2];
		Integer[] metalMecanicaOPC = new Integer[2];
		Integer[] xPosMetalMecanica = new Integer[2];
		Integer[] yPosMetalMecanica = new Integer[2];

		// Slots 0 and 1 get different drawables, and each is matched by the option and coordinate
		// arrays in the same slot below.
		metalMecanica[0] = R.drawable.metal_mecanica_pb;
		metalMecanica[1] = R.drawable.metal_mecanica_pa;

		metalMecanicaOPC[0] = R.array.Metal_Mecanica_PB;
		metalMecanicaOPC[1] = R.array.Metal_Mecanica_PA;

		xPosMetalMecanica[0] = R.array.Metal_Mecanica_PB_X;
		xPosMetalMecanica[1] = R.array.Metal_Mecanica_PA_X;

		yPosMetalMecanica[0] = R.array.Metal_Mecanica_PB_Y;
		yPosMetalMecanica[1] = R.array.Metal_Mecanica_PA_Y;

		// Position 7, a two-slot map.
		Map map7 = new Map(maps[7], 1, metalMecanicaOPC, metalMecanica,
				xPosMetalMecanica, yPosMetalMecanica);
		mMaps.add(map7);

		/* Laboratorio_Electrica */
		Integer[] labElectrica = new Integer[1];
		Integer[] labElectricaOPC = new Integer[1];
		Integer[] xPosLabElectrica = new Integer[1];
		Integer[] yPosLabElectrica = new Integer[1];

		labElectrica[0] = R.drawable.electrica;

		labElectricaOPC[0] = R.array.Laboratorio_Eléctrica;

		xPosLabElectrica[0] = R.array.Laboratorio_Eléctrica_X;

		yPosLabElectrica[0] = R.array.Laboratorio_Eléctrica_Y;

		// Position 8, a single-slot map.
		Map map8 = new Map(maps[8], 1, labElectricaOPC, labElectrica,
				xPosLabElectrica, yPosLabElectrica);
		mMaps.add(map8);

		/* Manufactura */
		Integer[] manufactura = new Integer[1];
		Integer[] manufacturaOPC = new Integer[1];
		Integer[] xPosManufactura = new Integer[1];
		Integer[] yPosManufactura = new Integer[1];

		manufactura[0] = R.drawable.manufactura;

		manufacturaOPC[0] = R.array.Manufactura;

		xPosManufactura[0] = R.array.Manufactura_X;

		yPosManufactura[0] = R.array.Manufactura_Y;

		// Position 9.
		Map map9 = new Map(maps[9], 1, manufacturaOPC, manufactura,
				xPosManufactura, yPosManufactura);
		mMaps.add(map9);

		/* Sistemas */
		Integer[] sistemas = new Integer[2];
		Integer[] sistemasOPC = new Integer[2];
		Integer[] xPosSistemas = new Integer[2];
		Integer[] yPosSistemas = new Integer[2];

		sistemas[0] = R.drawable.sistemas_pb;
		sistemas[1] = R.drawable.sistemas_pa;

		sistemasOPC[0] = R.array.SistemasPB;
		sistemasOPC[1] = R.array.SistemasPA;

		xPosSistemas[0] = R.array.Sistemas_X1;
		xPosSistemas[1] = R.array.Sistemas_X2;

		yPosSistemas[0] = R.array.Sistemas_Y1;
		yPosSistemas[1] = R.array.Sistemas_Y2;

		// Position 10. Its coordinate arrays are named with 1 and 2 but are still stored in slots
		// 0 and 1.
		Map map10 = new Map(maps[10], 1, sistemasOPC, sistemas, xPosSistemas,
				yPosSistemas);
		mMaps.add(map10);

		/* Aulas_800s */
		Integer[] aulas_800s = new Integer[1];
		Integer[] aulas800s_opc = new Integer[1];
		Integer[] xPos800s_aulas = new Integer[1];
		Integer[] yPos800s_aulas = new Integer[1];

		aulas_800s[0] = R.drawable.aulas_800;

		aulas800s_opc[0] = R.array.Aulas_800s;

		xPos800s_aulas[0] = R.array.Aulas_800s_X;

		yPos800s_aulas[0] = R.array.Aulas_800s_Y;

		// Position 11, a single-slot map.
		Map map11 = new Map(maps[11], 1, aulas800s_opc, aulas_800s,
				xPos800s_aulas, yPos800s_aulas);
		mMaps.add(map11);

		/* Industrial */
		Integer[] industrial = new Integer[2];
		Integer[] industrialOPC = new Integer[2];
		Integer[] xPosIndustrial = new Integer[2];
		Integer[] yPosIndustrial = new Integer[2];

		industrial[0] = R.drawable.industrial_pb;
		industrial[1] = R.drawable.industrial_pa;

		industrialOPC[0] = R.array.Industrial_PB;
		industrialOPC[1] = R.array.Industrial_PA;

		xPosIndustrial[0] = R.array.Industrial_PB_X;
		xPosIndustrial[1] = R.array.Industrial_PA_X;

		yPosIndustrial[0] = R.array.Industrial_PB_Y;
		yPosIndustrial[1] = R.array.Industrial_PA_Y;

		// Position 12, a two-slot map.
		Map map12 = new Map(maps[12], 1, industrialOPC, industrial,
				xPosIndustrial, yPosIndustrial);
		mMaps.add(map12);

		/* Guillot */
		Integer[] guillot = new Integer[1];
		Integer[] guillotOPC = new Integer[1];
		Integer[] xPosguillot = new Integer[1];
		Integer[] yPosguillot = new Integer[1];

		guillot[0] = R.drawable.guillot;

		guillotOPC[0] = R.array.Guillot;

		xPosguillot[0] = R.array.Guillot_X;

		yPosguillot[0] = R.array.Guillot_Y;

		// Position 13.
		Map map13 = new Map(maps[13], 1, guillotOPC, guillot, xPosguillot,
				yPosguillot);
		mMaps.add(map13);

		/* Posgrado */
		Integer[] posgrado = new Integer[2];
		Integer[] posgradoOPC = new Integer[2];
		Integer[] xPosPosgrado = new Integer[2];
		Integer[] yPosPosgrado = new Integer[2];

		posgrado[0] = R.drawable.posgrado_pb;
		posgrado[1] = R.drawable.posgrado_pa;

		posgradoOPC[0] = R.array.Posgrado_PB;
		posgradoOPC[1] = R.array.Posgrado_PA;

		xPosPosgrado[0] = R.array.Posgrado_PB_X;
		xPosPosgrado[1] = R.array.Posgrado_PA_X;

		yPosPosgrado[0] = R.array.Posgrado_PB_Y;
		yPosPosgrado[1] = R.array.Posgrado_PA_Y;

		// Position 14, a two-slot map.
		Map map14 = new Map(maps[14], 1, posgradoOPC, posgrado, xPosPosgrado,
				yPosPosgrado);
		mMaps.add(map14);

		/* Mecatronica */
		Integer[] mecatronica = new Integer[1];
		Integer[] mecatronicaOPC = new Integer[1];
		Integer[] xPosMecatronica = new Integer[1];
		Integer[] yPosMecatronica = new Integer[1];

		mecatronica[0] = R.drawable.mecatronica;

		mecatronicaOPC[0] = R.array.Mecatronica;

		xPosMecatronica[0] = R.array.Mecatronica_X;

		yPosMecatronica[0] = R.array.Mecatronica_Y;

		// Position 15.
		Map map15 = new Map(maps[15], 1, mecatronicaOPC, mecatronica,
				xPosMecatronica, yPosMecatronica);
		mMaps.add(map15);

		/* Centro_computo */
		Integer[] centroComputo = new Integer[1];
		Integer[] centroComputoOPC = new Integer[1];
		Integer[] xPosCentroComputo = new Integer[1];
		Integer[] yPosCentroComputo = new Integer[1];

		centroComputo[0] = R.drawable.centro_computo;

		centroComputoOPC[0] = R.array.Centro_de_computo;

		xPosCentroComputo[0] = R.array.Centro_de_computo_X;

		yPosCentroComputo[0] = R.array.Centro_de_computo_Y;

		// Position 16.
		Map map16 = new Map(maps[16], 1, centroComputoOPC, centroComputo,
				xPosCentroComputo, yPosCentroComputo);
		mMaps.add(map16);

		/* Division_de_estudios */
		Integer[] divEstudios = new Integer[1];
		Integer[] divEstudiosOPC = new Integer[1];
		Integer[] xPosDivEstudios = new Integer[1];
		Integer[] yPosDivEstudios = new Integer[1];

		divEstudios[0] = R.drawable.division_estudios;

		divEstudiosOPC[0] = R.array.División_de_estudios;

		xPosDivEstudios[0] = R.array.División_de_estudios_X;

		yPosDivEstudios[0] = R.array.División_de_estudios_Y;

		// Position 17.
		Map map17 = new Map(maps[17], 1, divEstudiosOPC, divEstudios,
				xPosDivEstudios, yPosDivEstudios);
		mMaps.add(map17);

		/* Gestion */
		Integer[] gestion = new Integer[1];
		Integer[] gestionOPC = new Integer[1];
		Integer[] xPosGestion = new Integer[1];
		Integer[] yPosGestion = new Integer[1];

		gestion[0] = R.drawable.gestion;

		gestionOPC[0] = R.array.Gestion;

		xPosGestion[0] = R.array.Gestion_X;

		yPosGestion[0] = R.array.Gestion_Y;

		// Position 18.
		Map map18 = new Map(maps[18], 1, gestionOPC, gestion, xPosGestion,
				yPosGestion);
		mMaps.add(map18);

		/* Centro_idioma */
		Integer[] centroIdioma = new Integer[1];
		Integer[] centroIdiomaOPC = new Integer[1];
		Integer[] xPosCentroIdioma = new Integer[1];
		Integer[] yPosCentroIdioma = new Integer[1];

		centroIdioma[0] = R.drawable.centro_idioma;

		centroIdiomaOPC[0] = R.array.Centro_de_idiomas;

		xPosCentroIdioma[0] = R.array.Centro_de_idiomas_X;

		yPosCentroIdioma[0] = R.array.Centro_de_idiomas_Y;

		// Position 19.
		Map map19 = new Map(maps[19], 1, centroIdiomaOPC, centroIdioma,
				xPosCentroIdioma, yPosCentroIdioma);
		mMaps.add(map19);

		/* Biblioteca */
		Integer[] biblioteca = new Integer[2];
		Integer[] bibliotecaOPC = new Integer[2];
		Integer[] xPosBiblioteca = new Integer[2];
		Integer[] yPosBiblioteca = new Integer[2];

		biblioteca[0] = R.drawable.biblioteca_pb;
		biblioteca[1] = R.drawable.biblioteca_pa;

		bibliotecaOPC[0] = R.array.Biblioteca_PB;
		bibliotecaOPC[1] = R.array.Biblioteca_PA;

		xPosBiblioteca[0] = R.array.Biblioteca_PB_X;
		xPosBiblioteca[1] = R.array.Biblioteca_PA_X;

		yPosBiblioteca[0] = R.array.Biblioteca_PB_Y;
		yPosBiblioteca[1] = R.array.Biblioteca_PA_Y;

		// Position 20, a two-slot map.
		Map map20 = new Map(maps[20], 1, bibliotecaOPC, biblioteca,
				xPosBiblioteca, yPosBiblioteca);
		mMaps.add(map20);

		/* Gimnasio */
		Integer[] gimnasio = new Integer[2];
		Integer[] gimnasioOPC = new Integer[2];
		Integer[] xPosGimnasio = new Integer[2];
		Integer[] yPosGimnasio = new Integer[2];

		gimnasio[0] = R.drawable.gimnasio_pb;
		gimnasio[1] = R.drawable.gimnasio_pa;

		gimnasioOPC[0] = R.array.Gimnasio_PB;
		gimnasioOPC[1] = R.array.Gimnasio_PA;

		xPosGimnasio[0] = R.array.Gimnasio_PB_X;
		xPosGimnasio[1] = R.array.Gimnasio_PA_X;

		yPosGimnasio[0] = R.array.Gimnasio_PB_Y;
		yPosGimnasio[1] = R.array.Gimnasio_PA_Y;

		// Position 21, the last two-slot map.
		Map map21 = new Map(maps[21], 1, gimnasioOPC, gimnasio, xPosGimnasio,
				yPosGimnasio);
		mMaps.add(map21);

		/* Alberca */
		Integer[] alberca = new Integer[1];
		Integer[] albercaOPC = new Integer[1];
		Integer[] xPosAlberca = new Integer[1];
		Integer[] yPosAlberca = new Integer[1];

		alberca[0] = R.drawable.alberca;

		albercaOPC[0] = R.array.Alberca;

		xPosAlberca[0] = R.array.Alberca_X;

		yPosAlberca[0] = R.array.Alberca_Y;

		// Position 22.
		Map map22 = new Map(maps[22], 1, albercaOPC, alberca, xPosAlberca,
				yPosAlberca);
		mMaps.add(map22);

		/* Almacen */
		Integer[] almacen = new Integer[1];
		Integer[] almacenOPC = new Integer[1];
		Integer[] xPosAlmacen = new Integer[1];
		Integer[] yPosAlmacen = new Integer[1];

		almacen[0] = R.drawable.almacen;

		almacenOPC[0] = R.array.Almacen;

		xPosAlmacen[0] = R.array.Almacen_X;

		yPosAlmacen[0] = R.array.Almacen_Y;

		// Position 23.
		Map map23 = new Map(maps[23], 1, almacenOPC, almacen, xPosAlmacen,
				yPosAlmacen);
		mMaps.add(map23);

		/* Mantenimiento */
		Integer[] mantenimiento = new Integer[1];
		Integer[] mantenimientoOPC = new Integer[1];
		Integer[] xPosMantenimiento = new Integer[1];
		Integer[] yPosMantenimiento = new Integer[1];

		mantenimiento[0] = R.drawable.mantenimiento;

		mantenimientoOPC[0] = R.array.Mantenimiento;

		xPosMantenimiento[0] = R.array.Mantenimiento_X;

		yPosMantenimiento[0] = R.array.Mantenimiento_Y;

		// Position 24 is the last index read from the titles array, so adding another map needs a
		// 26th title and index 25.
		Map map24 = new Map(maps[24], 1, mantenimientoOPC, mantenimiento, xPosMantenimiento,
				yPosMantenimiento);
		// Once this line runs, the list holds 25 maps. Calling initialize again appends another 25
		// instead of replacing them, because nothing here clears the list.
		mMaps.add(map24);

	}
	
	/*
	 * Restarts all the maps levels to initial state
	 */
	public void restartLevels() {
		// The loop runs over the shared list, so setLevel(0) reaches every map whichever one is
		// opened next.
		for (int i = 0; i < mMaps.size(); i++) {
			mMaps.get(i).setLevel(0);
		}
	}
}
