// Stand-in for the game store's servers that the app calls (its web, api and auth hosts): the
// store listing, one account behind a bearer token, product details and prices, and sign-in.
// The app reaches it through the Java system property store.server (e.g. http://127.0.0.1:8642),
// which sends every request there with the same path and query. Plain Node 20, no packages.
// Data beside this file: catalogue.json (the products; prices in cents, dates in seconds) and
// account.json (the account; its wishlist changes live in memory only).
// Start: node server.js [port]   (or PORT=8642 node server.js); default 8642, host 127.0.0.1 (HOST).
'use strict';
const http = require('http');
const crypto = require('crypto');
const fs = require('fs');
const path = require('path');

const read = (file) => JSON.parse(fs.readFileSync(path.join(__dirname, file), 'utf8'));
const catalogue = read('catalogue.json');
const byId = new Map(catalogue.map((p) => [p.id, p]));
const account = read('account.json');
const owned = account.owned.slice(); // in order of purchase
const wishlist = account.wishlist.slice(); // in order of adding
const tokens = new Set(); // access tokens issued by /token

const STORE_PAGE = 24;
const ACCOUNT_PAGE = 10;
const WEB = 'https://www.gog.com';

// Filter codes the app sends (data/model Category, Price, Release, OSystem, Feature; SortOrder).
const CATEGORIES = ['action', 'adventure', 'indie', 'racing', 'rpg', 'shooter', 'simulation', 'sports', 'strategy'];
const PRICES = {
  under5: (p) => p.finalPrice < 500,
  under10: (p) => p.finalPrice < 1000,
  under15: (p) => p.finalPrice < 1500,
  under25: (p) => p.finalPrice < 2500,
  over25: (p) => p.finalPrice >= 2500,
  discounted: (p) => p.finalPrice < p.basePrice,
  free: (p) => p.basePrice === 0,
};
const RELEASES = { pre2000: [0, 1999], '2000to2004': [2000, 2004], '2005to2009': [2005, 2009], '2010to2014': [2010, 2014], post2015: [2015, 9999] };
const SYSTEMS = { windows: 'Windows', osx: 'Mac', linux: 'Linux' }; // system code -> worksOn key
const FEATURES = ['single', 'multi', 'coop', 'achievements', 'leaderboards', 'controller', 'in_development', 'cloud_saves', 'overlay'];
const SORTS = {
  popularity: (a, b) => b.popularity - a.popularity,
  bestselling: (a, b) => b.sales - a.sales,
  title: (a, b) => a.title.localeCompare(b.title),
  rating: (a, b) => (b.rating ?? -1) - (a.rating ?? -1),
  release_asc: (a, b) => a.releaseDate - b.releaseDate,
  release_desc: (a, b) => b.releaseDate - a.releaseDate,
};
const OS_NAMES = { Windows: 'Windows', Mac: 'macOS', Linux: 'Linux' }; // worksOn key -> name
const SCREENSHOT_FORMATTERS = ['product_card_screenshot_112', 'product_card_screenshot_748', 'product_card_screenshot_748_2x', '1600'];

class HttpError extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
const check = (ok, message) => { if (!ok) throw new HttpError(400, message); };

const money = (cents) => (cents / 100).toFixed(2);
const year = (p) => new Date(p.releaseDate * 1000).getUTCFullYear();
const isoDate = (p) => new Date(p.releaseDate * 1000).toISOString().replace('.000Z', '+00:00');
const systemsOf = (p) => Object.keys(OS_NAMES).filter((k) => p.worksOn[k]);
const escapeHtml = (s) => String(s).replace(/[&<>"']/g, (c) => `&#${c.charCodeAt(0)};`);
const newSecret = () => crypto.randomBytes(20).toString('hex');

// A product as GogListingProduct reads it (releaseDate may be given in another form).
function listingProduct(p, releaseDate = p.releaseDate) {
  return {
    id: p.id, title: p.title, image: `//www.gog.com/images/${p.slug}`, url: `/game/${p.slug}`,
    supportUrl: `/support/${p.slug}`, forumUrl: `/forum/${p.slug}`, rating: p.rating, type: 1, releaseDate,
    category: p.category, isComingSoon: p.isComingSoon, isInDevelopment: p.isInDevelopment, isPriceVisible: true,
    isMovie: false, isGame: true, slug: p.slug,
    price: {
      amount: money(p.finalPrice), baseAmount: money(p.basePrice), finalAmount: money(p.finalPrice),
      isDiscounted: p.finalPrice < p.basePrice,
      discountPercentage: p.basePrice ? Math.round(100 - (p.finalPrice * 100) / p.basePrice) : 0,
      isFree: p.basePrice === 0, symbol: '$',
    },
    genres: p.genres, worksOn: p.worksOn, developer: p.developer, publisher: p.publisher,
    supportedOperatingSystems: systemsOf(p).map((k) => OS_NAMES[k]),
  };
}

// The library gives release dates as text (LibraryListingProduct's "yyyy-MM-dd HH:mm:ss.SSSSSS").
const libraryProduct = (p) => listingProduct(p, {
  date: new Date(p.releaseDate * 1000).toISOString().slice(0, 19).replace('T', ' ') + '.000000', timezone: 'UTC',
});

function intParam(q, name, fallback) {
  if (!q.has(name)) return fallback;
  const n = Number(q.get(name));
  check(Number.isInteger(n) && n > 0, `${name} must be a positive integer`);
  return n;
}

function paged(list, q, size) {
  const page = intParam(q, 'page', 1);
  return { items: list.slice((page - 1) * size, page * size), page, totalPages: Math.ceil(list.length / size), total: list.length };
}

function searched(list, q) {
  const search = (q.get('search') || '').trim().toLowerCase();
  return search ? list.filter((p) => p.title.toLowerCase().includes(search)) : list;
}

function storeListing(q) {
  let list = searched(catalogue, q);
  const category = q.get('category');
  if (category) {
    check(CATEGORIES.includes(category), `unknown category ${category}`);
    list = list.filter((p) => p.category === category);
  }
  const price = q.get('price');
  if (price) {
    check(Object.hasOwn(PRICES, price), `unknown price ${price}`);
    list = list.filter(PRICES[price]);
  }
  const release = q.get('release');
  if (release) {
    const range = RELEASES[release];
    check(Object.hasOwn(RELEASES, release), `unknown release ${release}`);
    list = list.filter((p) => year(p) >= range[0] && year(p) <= range[1]);
  }
  for (const system of q.getAll('systems')) {
    check(Object.hasOwn(SYSTEMS, system), `unknown system ${system}`);
    list = list.filter((p) => p.worksOn[SYSTEMS[system]]);
  }
  for (const feature of q.getAll('features')) {
    check(FEATURES.includes(feature), `unknown feature ${feature}`);
    list = list.filter((p) => p.features.includes(feature));
  }
  const sort = q.get('sort') || 'popularity';
  check(Object.hasOwn(SORTS, sort), `unknown sort ${sort}`);
  list = list.slice().sort((a, b) => SORTS[sort](a, b) || a.id.localeCompare(b.id));
  const pg = paged(list, q, intParam(q, 'limit', STORE_PAGE));
  return {
    products: pg.items.map((p) => listingProduct(p)), page: pg.page, totalPages: pg.totalPages,
    totalResults: pg.total, totalGamesFound: pg.total, totalMoviesFound: 0,
  };
}

// The account's lists, newest first.
const newestFirst = (ids) => ids.slice().reverse().map((id) => byId.get(id));

function libraryListing(q) {
  const games = !q.has('mediaType') || q.get('mediaType') === '1'; // every product here is a game
  const pg = paged(searched(games ? newestFirst(owned) : [], q), q, ACCOUNT_PAGE);
  return { products: pg.items.map(libraryProduct), page: pg.page, totalPages: pg.totalPages, totalProducts: pg.total, productsPerPage: ACCOUNT_PAGE };
}

function wishlistListing(q) {
  const pg = paged(searched(newestFirst(wishlist), q), q, ACCOUNT_PAGE);
  return {
    products: pg.items.map((p) => listingProduct(p)), page: pg.page, totalPages: pg.totalPages,
    totalResults: pg.total, totalGamesFound: pg.total, totalMoviesFound: 0,
  };
}

const wishlistMap = () => ({
  wishlist: Object.fromEntries(wishlist.map((id) => [id, true])),
  checksum: crypto.createHash('sha1').update(wishlist.slice().sort().join(',')).digest('hex'),
});

function product(id) {
  const p = byId.get(id);
  if (!p) throw new HttpError(404, `no product ${id}`);
  return p;
}

function changeWishlist(id, add) {
  product(id);
  const at = wishlist.indexOf(id);
  if (add && at < 0) wishlist.push(id);
  if (!add && at >= 0) wishlist.splice(at, 1);
  return wishlistMap();
}

// Product details as GogProductV2.fromJson reads them.
function productV2(p) {
  const href = (h) => ({ href: h });
  const img = `${WEB}/images/${p.slug}`;
  return {
    description: `<p>${escapeHtml(p.title)} is a ${p.genres.join(' and ').toLowerCase()} game by ${escapeHtml(p.developer)}.</p>`,
    overview: `${p.title}: ${p.genres.join(', ')}.`,
    additionalRequirements: '',
    _links: {
      self: href(`https://api.gog.com/v2/products/${p.id}`), store: href(`${WEB}/game/${p.slug}`),
      support: href(`${WEB}/support/${p.slug}`), forum: href(`${WEB}/forum/${p.slug}`),
      icon: href(`${img}_icon.png`), logo: href(`${img}_logo.png`), boxArtImage: href(`${img}_box.jpg`),
      backgroundImage: href(`${img}_bg.jpg`),
    },
    _embedded: {
      product: {
        id: Number(p.id), title: p.title, isAvailableForSale: !p.isComingSoon, isPreorder: p.isComingSoon,
        isVisibleInCatalog: true, isVisibleInAccount: true, hasProductCard: true, isSecret: false,
        globalReleaseDate: isoDate(p), gogReleaseDate: isoDate(p),
        _links: { self: href(`https://api.gog.com/products/${p.id}`), checkout: href(`${WEB}/checkout/manual/${p.id}`) },
      },
      developers: [{ name: p.developer }],
      publisher: { name: p.publisher },
      screenshots: Array.from({ length: p.screenshots }, (_, i) => ({
        _links: { self: { href: `${img}_shot${i + 1}_{formatter}.jpg`, templated: true, formatters: SCREENSHOT_FORMATTERS } },
      })),
      tags: p.genres.map((name, i) => ({ id: String(i + 1), name, slug: name.toLowerCase(), level: 1 })),
      supportedOperatingSystems: systemsOf(p).map((k) => ({
        operatingSystem: { name: OS_NAMES[k], versions: '' },
        systemRequirements: [{ type: 'minimum', description: 'Minimum', requirements: [{ id: 'memory', name: 'Memory:', description: '4 GB RAM' }] }],
      })),
    },
  };
}

// Prices as GogPrice.fromPricesJson reads them: cents followed by the currency code.
const prices = (p) => ({
  _embedded: { product: { id: Number(p.id) }, prices: [{ currency: { code: 'USD' }, basePrice: `${p.basePrice} USD`, finalPrice: `${p.finalPrice} USD` }] },
});

function loginPage(q) {
  const redirect = q.get('redirect_uri');
  check(q.get('client_id') && redirect, 'client_id and redirect_uri are required');
  return `<!doctype html><html><head><meta name="viewport" content="width=device-width"><title>Log in</title></head><body>
<h1>Log in</h1><p>Stand-in login: any name signs in to the one test account.</p>
<form method="get" action="/auth/login"><input type="hidden" name="redirect_uri" value="${escapeHtml(redirect)}">
<input name="username" placeholder="Name"> <button type="submit">Log in</button></form>
<p><a class="_modal__control js-close-modal" href="#">Close</a></p></body></html>`;
}

function issueToken(q) {
  if (!q.get('code')) throw new HttpError(400, 'invalid_grant: a login code is required');
  const token = { access_token: newSecret(), expires_in: 3600, token_type: 'bearer', scope: '', session_id: newSecret(), refresh_token: newSecret(), user_id: account.user.userId };
  tokens.add(token.access_token);
  return token;
}

// [method, path pattern, handler(query, path match), needs a bearer token]
const routes = [
  ['GET', /^\/games\/ajax\/filtered$/, storeListing],
  ['GET', /^\/v2\/products\/([^/]+)$/, (q, m) => productV2(product(m[1]))],
  ['GET', /^\/products\/([^/]+)\/prices$/, (q, m) => prices(product(m[1]))],
  ['GET', /^\/user\/data$/, () => ({ ...account.user, wishlistedItems: wishlist.length, purchasedItems: { games: owned.length, movies: 0 } }), true],
  ['GET', /^\/user\/games$/, () => ({ owned }), true],
  ['GET', /^\/user\/wishlist$/, wishlistMap, true],
  ['POST', /^\/user\/wishlist\/([^/]+)$/, (q, m) => changeWishlist(m[1], true), true],
  ['DELETE', /^\/user\/wishlist\/([^/]+)$/, (q, m) => changeWishlist(m[1], false), true],
  ['GET', /^\/account\/getFilteredProducts$/, libraryListing, true],
  ['GET', /^\/account\/wishlist\/search$/, wishlistListing, true],
  ['GET', /^\/auth$/, loginPage],
  ['GET', /^\/auth\/login$/, (q) => {
    const redirect = q.get('redirect_uri');
    check(redirect, 'redirect_uri is required');
    return { location: `${redirect}${redirect.includes('?') ? '&' : '?'}code=${newSecret()}` };
  }],
  ['GET', /^\/token$/, issueToken],
];

function handle(req, res) {
  const url = new URL(req.url, 'http://stand-in');
  let status = 200;
  let body;
  try {
    const route = routes.find(([method, re]) => method === req.method && re.test(url.pathname));
    if (!route) throw new HttpError(404, `no ${req.method} ${url.pathname}`);
    const [, re, handler, needsToken] = route;
    const bearer = /^Bearer (.+)$/.exec(req.headers.authorization || '');
    if (needsToken && !(bearer && tokens.has(bearer[1]))) throw new HttpError(401, 'a valid bearer token is required');
    body = handler(url.searchParams, re.exec(url.pathname));
  } catch (error) {
    status = error.status || 500;
    body = { error: error.message };
  }
  if (body && body.location) {
    status = 302;
    res.writeHead(status, { Location: body.location });
    res.end();
  } else if (typeof body === 'string') {
    res.writeHead(status, { 'Content-Type': 'text/html; charset=utf-8' });
    res.end(body);
  } else {
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(body));
  }
  console.log(`${req.method} ${req.url} ${status}`);
}

const port = Number(process.argv[2] || process.env.PORT || 8642);
const host = process.env.HOST || '127.0.0.1';
http.createServer(handle).listen(port, host, () => console.log(`store-server listening on http://${host}:${port}`));
